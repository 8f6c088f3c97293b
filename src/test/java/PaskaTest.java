/*
 * Drives the Paska MIDlet from JUnit through MicroEmulator's Headless host, launched on a
 * resizable device of a given size or on the default device. Each step fires a command by its
 * label on the current screen, then polls until a screen whose title starts with an expected text
 * is shown. The midlet field is set by start and read by current(), so every test calls start
 * before any other helper. The settings wipe before each test gives first-launch defaults, and
 * tests that call start twice in a row check what the first run saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs Paska in MicroEmulator's Headless host and works it through its menu as a user does.
 * The record stores are files under user.home (target/home, set by the build), so a restart
 * of the host reads back what the last run saved.
 */
public class PaskaTest {

    /**
     * Replaced on each start, so after a restart it refers to the newly launched instance.
     */
    private Paska midlet;

    @Before
    public void noSavedSettings() {
        // Removing the emulator's whole directory also removes the file record stores of earlier
        // tests, so each test begins like a first launch.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    private static void delete(File f) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion;
        // children go first because File.delete fails on a non-empty directory, and its result is
        // ignored.
        File[] children = f.listFiles();
        if (children != null) for (int i = 0; i < children.length; i++) delete(children[i]);
        f.delete();
    }

    private Form start(String[] device) {
        // Three fixed options, then the device options, then the MIDlet class last; for
        // {"--resizableDevice","176","220"} the array has 7 slots and "Paska" lands at index 6.
        String[] args = new String[device.length + 4];
        args[0] = "--usesystemclassloader";
        args[1] = "--rms";
        args[2] = "file";
        System.arraycopy(device, 0, args, 3, device.length);
        args[args.length - 1] = "Paska";
        Headless.main(args);
        midlet = (Paska) MIDletBridge.getCurrentMIDlet();
        // The prefix ends in a space, so it matches the Paschalion of any year.
        return waitFor("Пасхалия ");
    }

    private Form start(int width, int height) {
        // Concatenating with "" turns the sizes into the string arguments the host expects.
        return start(new String[] {"--resizableDevice", "" + width, "" + height});
    }

    private Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits until the current screen's title starts with the given text. */
    private Displayable await(String title) {
        // Polls every 10 ms for up to 10 seconds; fail throws, so the return after it is never
        // reached.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Displayable d = current();
            // A prefix match lets callers wait for any year, and screens without a title are
            // skipped.
            if (d != null && d.getTitle() != null && d.getTitle().startsWith(title)) return d;
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
        fail("no screen \"" + title + "\", current: " + current());
        return null;
    }

    private Form waitFor(String title) {
        // Throws ClassCastException if the matched screen is not a Form, so Alert screens are
        // awaited through await directly.
        return (Form) await(title);
    }

    private Command command(String label) {
        // Reads the commands the emulator has attached to the shown UI; the first exact label
        // match wins, and null means the label is absent.
        Vector commands = MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) return c;
        }
        return null;
    }

    private void fire(String label) {
        // The screen is captured first so the command is dispatched together with the screen it
        // was found on, and the failure message can name it.
        Displayable shown = current();
        Command c = command(label);
        assertNotNull("no command " + label + " on " + shown.getTitle(), c);
        MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, shown);
    }

    private static String text(Form form) {
        // Every screen read this way is expected to hold a StringItem as its first item.
        return ((StringItem) form.get(0)).getText();
    }

    /** Дата: types the year and shows its Paschalion. */
    private String year(int y) {
        fire("Дата");
        ((TextField) waitFor("Дата").get(0)).setString("" + y);
        fire("Далее");
        // Including the year in the title makes this wait for the new Paschalion rather than
        // return the previous one.
        return text(waitFor("Пасхалия " + y));
    }

    /** Настройки: picks style, abbreviation level and font by index. */
    private void settings(int style, int abbreviation, int font) {
        fire("Настройки");
        Form form = waitFor("Настройки");
        ((ChoiceGroup) form.get(0)).setSelectedIndex(style, true);
        ((ChoiceGroup) form.get(1)).setSelectedIndex(abbreviation, true);
        ((ChoiceGroup) form.get(2)).setSelectedIndex(font, true);
        fire("Далее");
        // The settings form is still shown right after Далее, so this waits until the Paschalion
        // replaces it.
        waitFor("Пасхалия ");
    }

    private static void assertOrder(String text, String[] lines) {
        // Each line must occur after the first occurrence of the one before; starting at -1, a
        // missing line gives -1, which is not greater, so it fails too.
        int at = -1;
        for (int i = 0; i < lines.length; i++) {
            int next = text.indexOf(lines[i]);
            assertTrue(lines[i] + " after " + (i > 0 ? lines[i - 1] : "start") + " in\n" + text, next > at);
            at = next;
        }
    }

    @Test
    public void startWithoutSettingsDerivesDefaultsFromScreenWidth() {
        // Taken from the system calendar, since without settings the start screen shows the
        // current year.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        String text = text(start(176, 220));
        assertEquals("Пасхалия " + thisYear, current().getTitle());
        assertTrue(text, text.indexOf("П А С Х А  -  ") >= 0);
        assertTrue(text, text.indexOf("Начало Триоди - ") >= 0);
        assertFalse(text, text.indexOf("Петров пост") >= 0);
        // The expected settings value differs by 8 between the two screen widths: 11 here, 19 at
        // 240 by 320.
        assertEquals(3 + 1 * 8, Store.Load(1));
        // 127 is the holiday mask derived for the narrow screen; the wide one adds 128, and only
        // it shows Петров пост.
        assertEquals(127, Store.Load(2));

        // Clears what the first start saved, so the second start derives its defaults from the
        // wider screen again.
        noSavedSettings();
        text = text(start(240, 320));
        assertTrue(text, text.indexOf("День Святой Троицы") >= 0);
        assertTrue(text, text.indexOf("Петров пост - ") >= 0);
        // Index 0 means the Nativity is the first line of the text.
        assertTrue(text, text.indexOf("Рождество Христово - ") == 0);
        assertEquals(3 + 2 * 8, Store.Load(1));
        assertEquals(255, Store.Load(2));
    }

    @Test
    public void nextShowsTheFollowingYearUntil9999() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        start(176, 220);
        fire("Далее");
        waitFor("Пасхалия " + (thisYear + 1));
        year(9999);
        // At 9999 the Next command is no longer attached, so the lookup returns null.
        assertNull(command("Далее"));
    }

    @Test
    public void dateShowsTheTypedYearAndRejectsSmallOnes() {
        start(176, 220);
        assertTrue(year(2000).indexOf("П А С Х А  -  30 апр.") >= 0);
        fire("Дата");
        ((TextField) waitFor("Дата").get(0)).setString("99");
        fire("Далее");
        assertTrue(await("Ошибка!") instanceof Alert);
        ((TextField) waitFor("Дата").get(0)).setString("");
        fire("Далее");
        assertTrue(await("Ошибка!") instanceof Alert);
        // After the Alert the year form comes back for another try.
        waitFor("Дата");
    }

    @Test
    public void holidaysSwitchLinesAndAreReadBackOnStart() {
        start(176, 220);
        fire("Праздники");
        ChoiceGroup choice = (ChoiceGroup) waitFor("Праздники").get(0);
        // Starting from the narrow default 127, clearing choices 0 and 3 and setting 7 gives 127 -
        // 1 - 8 + 128 = 246, so choice i is bit 2 to the power i of the saved mask.
        choice.setSelectedIndex(0, false);
        choice.setSelectedIndex(3, false);
        choice.setSelectedIndex(7, true);
        fire("Далее");
        String text = text(waitFor("Пасхалия "));
        assertFalse(text, text.indexOf("Рождество") >= 0 || text.indexOf("Крещение") >= 0);
        assertFalse(text, text.indexOf("Благовещ.") >= 0);
        assertTrue(text, text.indexOf("Петров пост - ") >= 0);
        assertEquals(2 + 4 + 16 + 32 + 64 + 128, Store.Load(2));

        // A restart without wiping keeps the record store files, so the new run must show exactly
        // the same text.
        assertEquals(text, text(start(176, 220)));
    }

    @Test
    public void settingsChangeStyleNamesAndFontAndAreReadBackOnStart() {
        start(176, 220);
        settings(0, 2, 0);
        String text = year(2000);
        assertTrue(text, text.indexOf("П А С Х А   -   17 апреля") >= 0);
        // settings(0, 2, 0) is expected to save 16, with the abbreviation index 2 contributing 2 *
        // 8.
        assertEquals(0 + 0 * 2 + 2 * 8, Store.Load(1));

        // Restarting without the wipe checks that style, abbreviation and font are read back.
        start(176, 220);
        assertTrue(year(2000).indexOf("П А С Х А   -   17 апреля") >= 0);
        fire("Настройки");
        Form form = waitFor("Настройки");
        for (int i = 0; i < 3; i++) {
            // Read back indices must be 0, 2 and 0, the ones picked before the restart.
            assertEquals(i == 1 ? 2 : 0, ((ChoiceGroup) form.get(i)).getSelectedIndex());
        }
    }

    @Test
    public void aboutScreensGoBackToThePaschalion() {
        // No device options use the default device, which reports a 176 by 220 screen.
        start(new String[0]);
        fire("О программе");
        assertEquals("Пасхалия: ", ((StringItem) waitFor("О программе").get(0)).getLabel());
        fire("Назад");
        waitFor("Пасхалия ");
        fire("О телефоне");
        String text = text(waitFor("О телефоне"));
        assertTrue(text, text.indexOf("Экран:  176 на 220 точек") >= 0);
        fire("Назад");
        waitFor("Пасхалия ");
    }

    @Test
    public void helpScreensShowTheirTextInCyrillic() {
        start(176, 220);
        fire("О Пасхе");
        String text = text(waitFor("О Пасхе"));
        assertTrue(text, text.startsWith("  Пасха, "));
        assertTrue(text, text.indexOf("\n  Вместе с Пасхой") > 0);
        fire("Назад");
        waitFor("Пасхалия ");
        fire("О стиле");
        text = text(waitFor("О стиле"));
        assertTrue(text, text.indexOf("стиль") > 0);
        fire("Назад");
        waitFor("Пасхалия ");
    }

    @Test
    public void exitEndsTheMidlet() {
        start(176, 220);
        fire("Выход");
        // Once the MIDlet ends, the bridge no longer returns a Paska instance as the current
        // MIDlet.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Paska);
    }

    @Test
    public void annunciationIsPlacedByPaschaOffset() {
        start(240, 320);
        settings(0, 2, 1);
        // 2000: Pascha 17 April, the Annunciation before Palm Sunday
        assertOrder(year(2000), new String[] {"Благовещение - Пятница 4-й седмицы", "Вход в Иерусалим", "П А С Х А   -   17 апреля"});
        // 1996: the Annunciation on Palm Sunday itself
        assertOrder(year(1996), new String[] {"Благовещение - Неделя ваий", "Вход в Иерусалим  -  25 марта"});
        // 2026: in Holy Week
        assertOrder(year(2026), new String[] {"Вход в Иерусалим", "Благовещение - Великий вторник", "П А С Х А   -   30 марта"});
        // 1991: on Pascha
        assertOrder(year(1991), new String[] {"П А С Х А   -   25 марта", "Благовещение - ПАСХА"});
        // 2010: after Pascha
        assertOrder(year(2010), new String[] {"П А С Х А   -   22 марта", "Благовещение - Светлая среда", "Вознесение"});
    }

    @Test
    public void triodionAndFastInJanuaryAndFebruaryFollowEachStylesLeapYears() {
        start(240, 320);
        settings(0, 2, 1);
        // old style: January, a common February, and the 29th of a leap February
        assertOrder(year(2010), new String[] {"Крещение - ", "Начало Триоди - 11 января", "Начало поста - 2 февраля"});
        // The year 2019 has a Triodion start in February with a common February.
        assertTrue(year(2019).indexOf("Начало Триоди - 4 февраля") >= 0);
        assertTrue(year(2000).indexOf("Начало поста - 29 февраля") >= 0);
        // 1900 is a leap year in the old style only
        assertTrue(year(1900).indexOf("Начало Триоди - 30 января") >= 0);
        String text = year(2000);
        assertTrue(text, text.endsWith("Рождество Христово - Воскресение\n"));

        settings(1, 2, 1);
        // Under the other style the 1900 Triodion start falls 12 days later than the 30 January
        // shown before.
        assertTrue(year(1900).indexOf("Начало Триоди - 11 февраля") >= 0);
        text = year(2000);
        assertTrue(text, text.startsWith("Рождество Христово - Пятница\nКрещение - Среда\n"));
        assertTrue(text, text.indexOf("Начало Триоди - 20 февраля") >= 0);
        assertTrue(year(2010).indexOf("Начало Триоди - 24 января") >= 0);
        // from 2100 the styles are 14 days apart
        text = year(2100);
        assertTrue(text, text.indexOf("Начало Триоди - 21 февраля") >= 0);
        assertTrue(text, text.indexOf("П А С Х А   -   2 мая") >= 0);
    }

    @Test
    public void petersFastDaysTakeTheRussianPlural() {
        start(240, 320);
        // The counts 12, 21, 22 and 26 cover the three Russian plural forms of day.
        assertTrue(year(1986).indexOf("Петров пост - 12 дней") >= 0);
        assertTrue(year(2038).indexOf("Петров пост - 21 день") >= 0);
        assertTrue(year(2033).indexOf("Петров пост - 22 дня") >= 0);
        assertTrue(year(2025).indexOf("Петров пост - 26 дней") >= 0);
    }

    @Test
    public void storeKeepsValuesOf128AndAbove() {
        start(176, 220);
        // The values run up to 255, across the 127 to 128 boundary, and each must come back from
        // Load exactly as Save wrote it.
        int[] values = {127, 128, 200, 255};
        for (int i = 0; i < values.length; i++) {
            Store.Save(2, values[i]);
            assertEquals(values[i], Store.Load(2));
        }
    }
}
