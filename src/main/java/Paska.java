/*
 * Shows a yearly calendar of church feasts around Pascha for a chosen year and stores the user's
 * display settings between runs. startApp unpacks two integers from Store slot 1 (style, font
 * size, abbreviation level) and slot 2 (feast visibility bits), then calls Form1. Form1 uses
 * SetDay to get Pascha as a day count from 1 March, adds AddStyle for the new style, and turns
 * offsets from it into dates through SetString and LastDay. Every menu command replaces the shared
 * form field with a new screen, and the Form2 to Form4 screens write their results back into y,
 * View, NewStyle, MX and Size before returning to Form1.
 */
import java.io.InputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Paska extends MIDlet implements CommandListener {

    private Form form;
    private TextField YearField;
    private ChoiceGroup ChoiceStyle, ChoiceView, ChoiceShort, ChoiceFont;
    /**
     * Font for every text item; SetFont replaces it, so screens built afterwards use the new size.
     */
    private Font F=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private Alert alert = new Alert("Ошибка!", "Слишком маленькое число.", null, AlertType.ERROR);
    /**
     * back2, back3 and back4 have the same label and type; commandAction tells them apart only by
     * object identity, so each settings form must add its own instance.
     */
    private Command
        back = new Command("Назад", Command.BACK, 1),
        back2 = new Command("Далее", Command.BACK, 1),
        back3 = new Command("Далее", Command.BACK, 1),
        back4 = new Command("Далее", Command.BACK, 1),
        next = new Command("Далее", Command.SCREEN, 2),
        menu = new Command("Дата", Command.SCREEN, 3),
        view = new Command("Праздники", Command.SCREEN, 4),
        setup = new Command("Настройки", Command.SCREEN, 5),
        opaske = new Command("О Пасхе", Command.SCREEN, 6),
        ostile = new Command("О стиле", Command.SCREEN, 7),
        about = new Command("О программе", Command.SCREEN, 8),
        info = new Command("О телефоне", Command.SCREEN, 9),
        exit = new Command("Выход", Command.EXIT, 10);

    /**
     * Lookup tables indexed by year mod 28; R28 and B28 give an index into a DayName row.
     */
    private byte[] R28 = {4,6,0,1,2,4,5,6,0,2,3,4,5,0,1,2,3,5,6,0,1,3,4,5,6,1,2,3};
    private byte[] B28 = {2,4,5,6,0,2,3,4,5,0,1,2,3,5,6,0,1,3,4,5,6,1,2,3,4,6,0,1};
    private int[] D28 = {1,2,3,4,6,0,1,2,4,5,6,0,2,3,4,5,0,1,2,3,5,6,0,1,3,4,5,6};
    /**
     * Indexed by year mod 19; SetDay adds 1 to 7 to the entry, so its results lie between 22 and
     * 56.
     */
    private int[] P19 = {36,25,44,33,22,41,30,49,38,27,46,35,24,43,32,21,40,29,48};

    /**
     * Rows are chosen by MX: 0 is the shortest wording, 2 the full wording; MonName, Prazd and the
     * week table in SetBlag follow the same rule.
     */
    private String[][] DayName ={

                                {"Воскр.", "Понед.", "Втор.", "Среда", "Четв.", "Пятн.", "Субб."},
                                {"Воскресение","Понедельник","Вторник","Среда","Четверг","Пятница","Суббота"},
                                {"Воскресение","Понедельник","Вторник","Среда","Четверг","Пятница","Суббота"}};
    /**
     * Only January to August are listed, so every index produced by SetString must stay within 0
     * to 7.
     */
    private String[][] MonName={{"янв.","фев.","мар.","апр.","мая","июня","июля","авг."},
                                {"янв.","февр.","марта","апр.","мая","июня","июля","авг."},
                                {"января","февраля","марта","апреля","мая","июня","июля","августа"}};
    private String[][] Prazd={
        //    ,[0]           ,[1]         ,[2]            ,[3]       ,[4]        ,[5]        ,[6]          ,[7]          ,[8]            ,[9]
        {"Нач. Триоди - " ,"Нач. поста - ","Вход в Иер. - ","П А С Х А   -   ","Вознесение - ","Троица - ","Рождество - ","Крещение - ","Благов. - ","Петр. пост - "},
        {"Начало Триоди - "  ,"Начало поста - "  ,"Вход в Иерус. - ","П А С Х А  -  "  ,"Вознесение - ","Святая Троица - " ,"Рождество - " ,"Крещение - " ,"Благовещ. - "  ,"Петров пост - "},
        {"Начало Триоди - ","Начало поста - ","Вход в Иерусалим  -  ","П А С Х А   -   ","Вознесение  -  " ,"День Святой Троицы  -  "  ,"Рождество Христово - "    ,"Крещение - "  ,"Благовещение - " ,"Петров пост - "}
    };
    private String[] stil={"старый", "новый"};
    /**
     * Choice labels whose positions match View[0] to View[7] as Form1 tests them, so
     * getSelectedFlags and setSelectedFlags map one to one.
     */
    private String[] prazd={"Богоявление", "Начало Триоди", "Начало поста", "Благовещение",
    "Вход в Иерусалим", "Вознесение", "Святая Троица", "Петров пост"};
    private String[] text={"максимум", "минимум", "без сокращений"};
    private String[] font={"мелкий", "средний", "крупный"};
    private boolean[] View = {true, true, true, true, true, true, true, true, true};
    /**
     * y starts at the current year; MX is the abbreviation level and Size the font size, both in 0
     * to 2.
     */
    private int
        y=Calendar.getInstance().get(Calendar.YEAR),
        MX=0,
        Size=1;
    private boolean NewStyle=true;

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void pauseApp() {
    }

    public void startApp() {
        // A negative value from slot 1 is treated as no saved settings: defaults are chosen from
        // the screen width and written to both slots.
        int a=Store.Load(1); int b;
        if(a<0){
             // 126 has bits 1 to 6 set, so the first and last feast groups start hidden on narrow
             // screens; 127 shows the first group, and 255 sets all eight bits.
             b = 2*63;
             Window W=new Window();
             if(W.getX()>=176){MX=1; b=2*63+1;}
             if(W.getX()>=240){MX=2; b=4*63+3;}
             W=null;
             // Same packing as back4 uses: bit 0 is the new style, so 3 means new style with
             // medium font, plus MX*8.
             a=3+MX*4*2;
             Store.Save(1, a);
             Store.Save(2, b);
        } else {
            // Example: a=19 is odd, so the new style is kept, Size=(19/2)%4=1 and MX=(19/8)%4=2.
            if(a%2==0) NewStyle=false;
            Size=(a/2)%4;
            MX=(a/8)%4;
            b=Store.Load(2);
        }
        // Each low bit of b, from bit 0 upward, clears one View flag; flags start true, so a set
        // bit leaves its feast shown.
        if(b%2==0) View[0]=false;
        b=b/2;
        if(b%2==0) View[1]=false;
        b=b/2;
        if(b%2==0) View[2]=false;
        b=b/2;
        if(b%2==0) View[3]=false;
        b=b/2;
        if(b%2==0) View[4]=false;
        b=b/2;
        if(b%2==0) View[5]=false;
        b=b/2;
        if(b%2==0) View[6]=false;
        b=b/2;
        if(b%2==0) View[7]=false;
        SetFont(Size);
        Form1();
    }

    public void commandAction(Command command, Displayable displayable) {
        // No return here: after notifyDestroyed the remaining checks still run, but none of them
        // match exit.
        if (command == exit) notifyDestroyed();
        if( (command == next) ) { y=y+1; Form1(); return;}
        if(command == back) { Form1(); return; }
        if(command == menu) { Form2(); return;}
        if(command == view) { Form3(); return;}
        if(command == setup) { Form4(); return;}
        if(command == about) { Form5(); return;}
        if(command == info) { Form6(); return;}

        if(command == opaske) { Help("О Пасхе", "pas.txt"); return;}
        if(command == ostile) { Help("О стиле", "stil.txt"); return;}

        if(command == back2){
            // Years below 100, an empty field and a lone minus are rejected with an alert and
            // return to the date form.
            int a=0;
            try{ a=Integer.parseInt( YearField.getString() ); } catch(NumberFormatException ex) { }
            if( a < 100 ){
                alert.setTimeout(5000);
                Display.getDisplay (this).setCurrent(alert, form);
            } else {
                y=a;
                Form1();
            }
        }
        if(command == back3) {
                // Copies the checkbox states into View in place, so Form1 sees them at once.
                ChoiceView.getSelectedFlags(View);
                int a=0;
                // Packs View[0] to View[7] into bits 0 to 7 in the same order startApp reads them
                // back.
                if(View[0]) a=a+1; if(View[1]) a=a+2; if(View[2]) a=a+4; if(View[3]) a=a+8;
                if(View[4]) a=a+16; if(View[5]) a=a+32; if(View[6]) a=a+64; if(View[7]) a=a+128;
                Store.Save(2, a);
                Form1();
        }
        if(command == back4) {
            // Index 0 is the old style; the value saved is style bit + Size*2 + MX*8, matching the
            // decoding in startApp.
            int b=ChoiceStyle.getSelectedIndex();
            if(b==0) NewStyle=false; else NewStyle=true;
            MX=ChoiceShort.getSelectedIndex();
            Size=ChoiceFont.getSelectedIndex();
            SetFont(Size);
            b = b+Size*2+MX*4*2;
            Store.Save(1, b);
            Form1();
        }
    }

/**
 * Builds the main screen. t0 is Pascha as an old-style day count from 1 March, and t the same day
 * in the calendar being shown. Example y=2024: SetDay gives 53, AddStyle adds 13, so t=66, which
 * SetString shows as 5 May.
 */
private void Form1(){
    int t=SetDay(y), t0=t;
    if(NewStyle) t=t+AddStyle(y);
    form = new Form("Пасхалия " + y);
    StringBuffer sb = new StringBuffer();
    // In the new style this line comes first and uses this year's y; in the old style it is added
    // at the end using y+1.
    if(View[0]  && NewStyle) sb.append(Prazd[MX][6] +DayName[MX][R28[y%28]] +"\n");
    if(View[0]) sb.append(Prazd[MX][7] +DayName[MX][B28[y%28]] +"\n");
    // Feasts are fixed offsets from t. With t=66 in 2024, t-70 is -4, which SetString turns into
    // 25 February because 2024 is a leap year.
    if(View[1]) sb.append(Prazd[MX][0] + SetString(y, t-70) +"\n");
    if(View[2]) sb.append(Prazd[MX][1] + SetString(y, t-48) +"\n");
    // The Prazd[8] line is placed in one of three spots by t0 (above 31, 26 to 31, below 26) so
    // that the list stays in date order.
    if(View[3] && (t0>31)) sb.append(Prazd[MX][8] +SetBlag(t0) +"\n");
    if(View[4]) sb.append(Prazd[MX][2] + SetString(y, t-7) +"\n");
    if(View[3] && (t0>=26) && (t0<=31)) sb.append(Prazd[MX][8] +SetBlag(t0) +"\n");
    sb.append(Prazd[MX][3] + SetString(y, t) +"\n");

if(View[3] && (t0<26)) sb.append(Prazd[MX][8] +SetBlag(t0) +"\n");
    if(View[5]) sb.append(Prazd[MX][4] + SetString(y, t+39) +"\n");
    if(View[6]) sb.append(Prazd[MX][5] +SetString(y, t+49) +"\n");
    // 64-t0 lies between 8 and 42 for SetDay's range and is always based on the old-style offset.
    if(View[7]) sb.append(Prazd[MX][9] +Den(64-t0) +"\n");
    if(View[0] && !NewStyle) sb.append(Prazd[MX][6] +DayName[MX][R28[(y+1)%28]] +"\n");
    StringItem textItem = new StringItem("", sb.toString());
    textItem.setFont(F);
    form.append(textItem);
    form.setCommandListener(this);
    // The year field accepts four digits, so the next-year command stops at 9999.
    if(y<9999) form.addCommand(next);
    form.addCommand(menu); form.addCommand(view); form.addCommand(setup); form.addCommand(info); form.addCommand(opaske); form.addCommand(ostile);
    form.addCommand(about);
    form.addCommand(exit);
    Display.getDisplay (this).setCurrent(form);
    }

private void Form2(){
    form = new Form("Дата");
    // NUMERIC with a maximum size of 4 limits input to years up to 9999; back2 rejects anything
    // below 100.
    YearField = new TextField("Год: ", "" + y, 4, TextField.NUMERIC);
    form.append(YearField);
    form.setCommandListener(this);
    form.addCommand(back2);
    Display.getDisplay(this).setCurrent(form);
}

private void Form3(){
    form = new Form("Праздники");
    ChoiceView = new ChoiceGroup("Отображать:", ChoiceGroup.MULTIPLE, prazd, null);
    ChoiceView.setSelectedFlags(View);
    form.append(ChoiceView);
    form.setCommandListener(this);
    form.addCommand(back3);
    Display.getDisplay(this).setCurrent(form);
}

private void Form4(){
    form = new Form("Настройки");
    ChoiceStyle = new ChoiceGroup("Стиль:", ChoiceGroup.EXCLUSIVE, stil, null);
    // Choice index 1 is the new style, matching the bit written by back4.
    int a; if(NewStyle) a=1; else a=0;
    ChoiceStyle.setSelectedIndex(a, true);
    ChoiceShort = new ChoiceGroup("Сокращения:", ChoiceGroup.EXCLUSIVE, text, null);
    ChoiceShort.setSelectedIndex(MX, true);
    ChoiceFont = new ChoiceGroup("Шрифт:", ChoiceGroup.EXCLUSIVE, font, null);
    ChoiceFont.setSelectedIndex(Size, true);
    form.append(ChoiceStyle); form.append(ChoiceShort); form.append(ChoiceFont);
    form.setCommandListener(this);
    form.addCommand(back4);
    Display.getDisplay (this).setCurrent(form);
}

/**
 * Static program information screen in font F with a single back command leading to Form1.
 */
private void Form5(){
    form = new Form("О программе");
    StringItem textItem = null;
    textItem = new StringItem("Пасхалия: ", "версия 2.0, 2007 год.");
    textItem.setFont(F);
    form.append(textItem);
    textItem =new StringItem("Автор: ", "священник Иван Петров, клирик Московской епархии, выпускник Московской Духовной Академии и Семинарии, студент Аспирантуры МДА при ОВЦС МП.");
    textItem.setFont(F);
    form.append(textItem);
    textItem = new StringItem("Электронная почта: ", "author@mail.example");
    textItem.setFont(F);
    form.append(textItem);
    textItem = new StringItem("Мобильный сайт: ", "www.mobile-site.example");
    textItem.setFont(F);
    form.append(textItem);
    form.setCommandListener(this);
    form.addCommand(back);
    Display.getDisplay (this).setCurrent(form);
}

/**
 * Lists platform system properties together with Window's getX and getY as the screen size in
 * pixels.
 */
private void Form6(){
    Window W=new Window();
    form = new Form("О телефоне");
    StringBuffer sb = new StringBuffer();
    sb.append(System.getProperty("microedition.platform")+"\n");
    sb.append("Конфигурация:  "+System.getProperty("microedition.configuration")+"\n");
    sb.append("Профиль:  "+System.getProperty("microedition.profiles")+"\n");
    // Optional APIs appear only when their version property is non-null.
    if(System.getProperty("microedition.jtwi.version")!=null)
        sb.append("Спецификация:  JTWI "+System.getProperty("microedition.jtwi.version")+"\n");
    sb.append("Местная среда:  "+System.getProperty("microedition.locale")+"\n");
    sb.append("Кодировка:  "+System.getProperty("microedition.encoding")+"\n");
    sb.append("Экран:  "+W.getX()+" на "+W.getY()+" точек\n");
    if(Display.getDisplay(this).isColor())
        sb.append("Палитра:  "+Display.getDisplay(this).numColors()+" цветов\n");
    else sb.append("Палитра:  ч/б экран\n");
    sb.append("Дополнительно:\n");
    if(System.getProperty("microedition.media.version")!=null)
        sb.append("- Mobile Media API "+System.getProperty("microedition.media.version")+"\n");
    if(System.getProperty("microedition.m3g.version")!=null)
        sb.append("- Mobile 3D Graphics "+System.getProperty("microedition.m3g.version")+"\n");
    if(System.getProperty("microedition.location.version")!=null)
        sb.append("- Location API "+System.getProperty("microedition.location.version")+"\n");
    if(System.getProperty("microedition.io.file.FileConnection.version")!=null)
        sb.append("- PDA Profile "+System.getProperty("microedition.io.file.FileConnection.version")+"\n");
    if(System.getProperty("microedition.pim.version")!=null)
        sb.append("- PIM API "+System.getProperty("microedition.pim.version")+"\n");
    if(System.getProperty("microedition.sip.version")!=null)
        sb.append("- SIP API "+System.getProperty("microedition.sip.version")+"\n");



    StringItem textItem = new StringItem("", sb.toString());
    textItem.setFont(F);
    form.append(textItem);
    form.setCommandListener(this);
    form.addCommand(back);
    Display.getDisplay (this).setCurrent(form);
    W=null;
    }

/**
 * Shows a text resource bundled with the application; a missing resource leaves the current screen
 * unchanged.
 */
private void Help(String name, String file){
    InputStream in = null;
    in = getClass().getResourceAsStream(file);
    if(in == null) return;
    form = new Form(name);
    StringBuffer sb = new StringBuffer();
    int ch = -1;
    sb.append("  ");
    try{
        while((ch = in.read()) != -1){
            // Each byte is read as one character; bytes of 128 or more are moved up by 0x0350, so
            // byte 0xC0 becomes char 0x410.
            if(ch >= 128 ) ch = ch + 0x0350;
            // Every line break is followed by two spaces, matching the indent added before the
            // first line.
            if(ch == '\n') {sb.append("\n  ");} else {sb.append((char)ch);}
        }
    } catch(Exception ex) { ex.printStackTrace(); }
    try{ in.close(); } catch(Exception ex) { ex.printStackTrace(); }
    StringItem textItem = new StringItem("", sb.toString());
    textItem.setFont(F);
    form.append(textItem);
    form.setCommandListener(this);
    form.addCommand(back);
    Display.getDisplay (this).setCurrent(form);
}

//установка размера шрифта
private void SetFont(int a){
    // Values outside 0 to 2 keep the current font.
    switch(a) {
        case 0: F=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL); break;
        case 1: F=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM); break;
        case 2: F=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE); break;
        default: break;
    }

}

//установка строки для переносимых праздников
private String SetBlag(int a) {
// Monday to Saturday only; Sundays in range are handled by explicit cases.
String[][] week={ //[сокращение][день]
                {"Пон.","Втор.","Среда","Четв.","Пятн.","Субб."},
                {"Пон.","Втор.","Среда","Четв.","Пятн.","Субб."},
                {"Понедельник","Вторник","Среда","Четверг","Пятница","Суббота"}};

        // a is Pascha's old-style day count from 1 March, and the result names the day that falls
        // a-25 days before Pascha, such as 26 giving Great Saturday.
        if(MX==0) switch(a) {
            case 22: return "Св. среда";
            case 23: return "Св. втор.";
            case 24: return "Св. понед.";
            case 25: return "ПАСХА";
            case 26: return "Вел. субб.";
            case 27: return "Вел. пятн.";
            case 28: return "Вел. четв.";
            case 29: return "Вел. среда";
            case 30: return "Вел. втор.";
            case 31: return "Вел. пон.";
            case 32: return "Нед. ваий";
            case 33: return "Лазар. суб.";
            case 39: return "Неделя 5-я";
            case 46: return "Неделя 4-я";
            case 53: return "Неделя 3-я";
            default:
                // Reached only when (a-5)%7 is 0 to 5, because a values giving 6 (25, 32, 39, 46,
                // 53) have cases above. Example: a=40 gives week index 5-0=5 and number 6-8/7=5.
                return week[MX][5-(a-5)%7] +" " +(6-(a-32)/7) +"-й";
        }
        if(MX==1) switch(a) {
            case 22: return "Свет. среда";
            case 23: return "Свет. втор.";
            case 24: return "Свет. понед.";
            case 25: return "ПАСХА";
            case 26: return "Вел. субб.";
            case 27: return "Вел. пятн.";
            case 28: return "Вел. четв.";
            case 29: return "Вел. среда";
            case 30: return "Вел. втор.";
            case 31: return "Вел. понед.";
            case 32: return "Неделя ваий";
            case 33: return "Лазар. суб.";
            case 39: return "Неделя 5-я";
            case 46: return "Неделя 4-я";
            case 53: return "Неделя 3-я";
            default:
                return week[MX][5-(a-5)%7] +" " +(6-(a-32)/7) +"-й";
        }

        if(MX==2) switch(a) {
            case 22: return "Светлая среда";
            case 23: return "Светлый вторник";
            case 24: return "Светлый понедельник";
            case 25: return "ПАСХА";
            case 26: return "Великая суббота";
            case 27: return "Великая пятница";
            case 28: return "Великий четверг";
            case 29: return "Великая среда";
            case 30: return "Великий вторник";
            case 31: return "Великий понедельник";
            case 32: return "Неделя ваий";
            case 33: return "Лазарева суббота";
            case 39: return "Неделя 5-я поста";
            case 46: return "Неделя 4-я поста";
            case 53: return "Неделя 3-я поста";
            default:
                return week[MX][5-(a-5)%7] +" " +(6-(a-32)/7) +"-й седмицы";
        }
        // Reached only if MX is outside 0 to 2.
        return "";
}
//установка строки для количества дней Петрова поста
private String Den(int a) {
// Values up to 20 always take "дней"; above that, the last digit chooses the ending, so 21 gives
// "день" and 33 gives "дня".
if(a<=20) return a +" дней";
    switch(a%10) {
        case 1: return a +" день";
        case 2: return a +" дня";
        case 3: return a +" дня";
        case 4: return a +" дня";
        default: return a +" дней";
    }
}

//определение оффсета от 0 к вычисляемому празднику
private int SetDay(int y) {
    // Returns Pascha as a day count from 1 March in the old style, always P19 entry + 1 to 7.
    int X;
    // Example y=2024: P19[10]=46 and D28[8]=4, so X=50%7=1 and the result is 46+8-1=53.
    X=(P19[y%19]+D28[y%28])%7;
    if(X>7) X=X-7;
    // A remainder of 0 becomes 7, which keeps the added step between 1 and 7.
    if(X==0) X=7;
    X=P19[y%19]+8-X;
    return X;
}

//определение последнего дня месяца
private int LastDay(int y, int m) {
    // m is a 0-based month index; only February depends on the year.
    int[] Day={31,28,31,30,31,30,31,31,30,31,30,31};
    if(Day[m]!=28) return Day[m];
    if(y%4!=0) return 28;
    // The old style makes every fourth year a leap year; the new style also skips century years
    // not divisible by 400.
    if(NewStyle==false) return 29;
    if(y%400==0) return 29;
    if(y%100==0) return 28;
    return 29;
}

//установка праздника по оффсету от 0 до дня праздника
private String SetString(int y, int x) {
    int m=2;
    // x counts days from the end of February, so 1 is 1 March; whole months are subtracted until x
    // fits, for example 66 gives 35 in April and then 5 May.
    if(x >  0 ) while(x > LastDay(y, m)){
        x=x - LastDay(y, m);
        m=m+1;
    } else {
        // Zero and negative offsets count back into February, then January, so 0 becomes the last
        // day of February.
        m=1; x=x + LastDay(y, m); if(x<1){m=0;x=x+31;}
    }
    return ""+x +" " +MonName[MX][m];
}

//Определение разницы между старым и новым стилями
private int AddStyle(int year) {
    // The shift starts at 10 days and gains one for each century year from 1600 up to year that is
    // not divisible by 400. Example: 2024 adds 1700, 1800 and 1900, giving 13.
    int a=10,b;
    // Years up to 1582 get no shift, so both styles give the same dates.
    if(year<=1582) return 0;
    b=1600;
    while(b<=year){
        if(b%400!=0) a=a+1;
        b=b+100;
    }
    return a;
}

}
