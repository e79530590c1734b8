/*
 * Covers stored actions: the grid's per-row menu (run, rename, change icon, delete, edit), the add
 * tile's consent dialog, and the add screen with one tab per tool group. It also covers
 * BindBeanSqlUtil's storage of rows with their ValueBean and icon. The helpers open the add
 * screen, wait until a tab's list has an adapter, and tap a tool by its position within its group.
 * That tapping assumes each tab lists its group's tools in ToolEnum declaration order. Results are
 * read back through searchAll or searchByID, or by relaunching and comparing grid labels, so both
 * table and view must reflect each change.
 */
package com.fenmeza.baddoublezxing;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenmeza.baddoublezxing.Activity.MainActivity;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBean;
import com.fenmeza.baddoublezxing.Bean.SQL.BindBeanSqlUtil;
import com.fenmeza.baddoublezxing.Bean.SQL.ValueBean;
import com.fenmeza.baddoublezxing.DoubleBindAction.BindFloatActivity;
import com.fenmeza.baddoublezxing.DoubleBindAction.ToolEnum;
import com.fenmeza.baddoublezxing.Util.DataUtil;
import com.fenmeza.baddoublezxing.Util.ImgUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fenmeza.baddoublezxing.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedActionsTest {

    private static BindFloatActivity openAddScreen() {
        // setup takes the activity through create, start and resume, so its fragments and their
        // views exist before lookup.
        return Robolectric.buildActivity(BindFloatActivity.class).setup().get();
    }

    /** The tab's list, after the app tab's background load has been handed back. */
    private static ListView tabList(BindFloatActivity add, int tab) throws InterruptedException {
        // Fragments are taken to be in tab order, so the tab index selects its fragment.
        Fragment fragment = add.getSupportFragmentManager().getFragments().get(tab);
        ListView list = fragment.getView().findViewById(R.id.id_listview);
        // The app tab fills its adapter from background work, so this polls up to 100 times at 50
        // ms, about 5 s, idling each round so posted results land. A tab whose adapter is already
        // set skips the loop, and the list is returned even if no adapter arrived.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        return list;
    }

    private static View row(ListView list, int position) {
        // A fresh row view is built with no recycled view, so clicks reach that row's own
        // listeners.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the tool on its group's tab, as the add screen lists it. */
    private static BindFloatActivity tapTool(ToolEnum tool) throws InterruptedException {
        BindFloatActivity add = openAddScreen();
        List<ToolEnum> group = new ArrayList<>();
        // The group's tools are gathered in declaration order; their index here is used as the row
        // position on the tab.
        for (ToolEnum t : ToolEnum.values()) if (t.getGroupType() == tool.getGroupType()) group.add(t);
        row(tabList(add, tool.getGroupType().ordinal()), group.indexOf(tool)).performClick();
        idle();
        return add;
    }

    private static BindBean stored(ToolEnum tool) {
        // This is a linear scan by action type name; it returns the first match or null when no
        // row has that type.
        for (BindBean bean : BindBeanSqlUtil.getInstance().searchAll()) {
            if (bean.getBindActionType().equals(tool.toString())) return bean;
        }
        return null;
    }

    @Test
    public void gridMenuRunsTheAction() {
        MainActivity main = launch();
        tapGridRow(main, 0);
        // A seeded row offers four menu entries; entry 0 runs the action, which toasts because the
        // app is absent.
        assertEquals(4, dialog().getListView().getCount());
        pick(0);
        assertEquals("请先安装微信！", toast());
    }

    @Test
    public void gridMenuRenamesTheRowAndItsStoredRow() {
        MainActivity main = launch();
        tapGridRow(main, 1);
        // Entry 1 renames: the field starts with the current name, and confirming updates both the
        // row looked up by bind ID and the grid label.
        pick(1);
        EditText name = inDialog(dialog(), EditText.class).get(0);
        assertEquals("支付宝扫一扫", name.getText().toString());
        name.setText("付款扫码");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("付款扫码", BindBeanSqlUtil.getInstance().searchByID("ZfbZxing").getBindName());
        assertEquals("付款扫码", gridRows(main).get(1));
    }

    @Test
    public void gridMenuChangesTheIconFromEachSource() throws Exception {
        MainActivity main = launch();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picture(Environment.DIRECTORY_DCIM, "shot.png", solid(300, 150, Color.RED));
        picture(Environment.DIRECTORY_PICTURES, "pic.png", solid(100, 400, Color.BLUE));
        // Sources 0 and 1 take the newest DCIM shot and Pictures image. Whatever their size,
        // 300×150 or 100×400, the stored icon is 100×100 and its centre keeps the source colour.
        int[] expected = {Color.RED, Color.BLUE};
        for (int source = 0; source < 2; source++) {
            tapGridRow(main, 0);
            pick(2);
            pick(source);
            Bitmap icon = ImgUtil.stringToBitMap(BindBeanSqlUtil.getInstance().searchByID("WxZxing").getBindIcon());
            assertEquals(100, icon.getWidth());
            assertEquals(100, icon.getHeight());
            assertEquals(expected[source], icon.getPixel(50, 50));
        }
        tapGridRow(main, 0);
        pick(2);
        // Source 3 of the icon menu also stores a 100-pixel-wide icon.
        pick(3);
        assertEquals(100, ImgUtil.stringToBitMap(BindBeanSqlUtil.getInstance().searchByID("WxZxing").getBindIcon()).getWidth());

        // Source 2 opens a menu of installed apps; picking one replaces the stored icon string.
        install("com.example.notes", "Notes");
        tapGridRow(main, 0);
        pick(2);
        pick(2);
        String before = BindBeanSqlUtil.getInstance().searchByID("WxZxing").getBindIcon();
        pick(0);
        assertNotEquals(before, BindBeanSqlUtil.getInstance().searchByID("WxZxing").getBindIcon());
    }

    @Test
    public void gridMenuDeletesTheRow() {
        MainActivity main = launch();
        tapGridRow(main, 2);
        // Entry 3 deletes the row from both the grid and the table, leaving three of the four
        // seeded rows.
        pick(3);
        assertEquals(Arrays.asList("微信扫一扫", "支付宝扫一扫", "打开相册", "+"), gridRows(main));
        assertNull(BindBeanSqlUtil.getInstance().searchByID("MtZxing"));
        assertEquals(3, BindBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void gridMenuEditsThePropertiesOfAnActionWithDetails() {
        // Rows stored before launch carry details, and such a row's menu gains a fifth entry for
        // editing them.
        store(ToolEnum.TOOL_WEB, value("https://a.example.com", false, 0));
        store(ToolEnum.SYSTEM_WIFI, value(null, true, 0));
        store(ToolEnum.TOOL_CALL, value("10086", false, 0));
        store(ToolEnum.SYSTEM_VOLUME_NUM, value(null, false, 20));
        MainActivity main = launch();
        int rows = BindBeanSqlUtil.getInstance().searchAll().size();
        tapGridRow(main, 0);
        assertEquals(5, dialog().getListView().getCount());
        pick(4);
        // The web editor has two fields, name then URL, and the URL starts with the stored value.
        List<EditText> fields = inDialog(dialog(), EditText.class);
        assertEquals("https://a.example.com", fields.get(1).getText().toString());
        fields.get(0).setText("新闻");
        fields.get(1).setText("https://b.example.com");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("保存成功！", toast());
        assertEquals("https://b.example.com", stored(ToolEnum.TOOL_WEB).getMValueBean().getValue());

        // Later rows are found by their action's default name in the grid, since the earlier edit
        // renamed only the web row.
        tapGridRow(main, gridRows(main).indexOf(ToolEnum.SYSTEM_WIFI.getActionName()));
        pick(4);
        // A switch editor is a two-entry menu; entry 1 clears the open flag.
        pick(1);
        assertFalse(stored(ToolEnum.SYSTEM_WIFI).getMValueBean().isOpen());

        tapGridRow(main, gridRows(main).indexOf(ToolEnum.TOOL_CALL.getActionName()));
        pick(4);
        inDialog(dialog(), EditText.class).get(0).setText("13800138000");
        press(DialogInterface.BUTTON_POSITIVE);

        tapGridRow(main, gridRows(main).indexOf(ToolEnum.SYSTEM_VOLUME_NUM.getActionName()));
        pick(4);
        inDialog(dialog(), SeekBar.class).get(0).setProgress(65);
        press(DialogInterface.BUTTON_POSITIVE);
        // Edits replace rows in place, so the count is unchanged. The labels are built from the
        // stored values: the call label includes the number and the volume label includes the
        // percentage.
        assertEquals(rows, BindBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(Arrays.asList("新闻", "关闭wifi", "拨号：13800138000", "音量:65"), gridRows(launch()).subList(0, 4));
    }

    @Test
    public void addTileAsksConsentUntilAccepted() {
        MainActivity main = launch();
        // Index 4 is the add tile after four seeded rows. Declining starts nothing and leaves the
        // consent flag false.
        tapGridRow(main, 4);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(started());
        assertFalse(DataUtil.getHasPer(app()));

        tapGridRow(main, 4);
        // Accepting opens the add screen; from then on the tile opens it directly with no dialog.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(BindFloatActivity.class.getName(), started().getComponent().getClassName());

        dialog().dismiss();
        tapGridRow(main, 4);
        assertEquals(BindFloatActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void addScreenHasOneTabPerGroupAndCloses() {
        BindFloatActivity add = openAddScreen();
        TabLayout tabs = add.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // There is one tab per tool group, in group order.
        assertEquals(Arrays.asList("应用", "扫一扫", "工具", "系统"), titles);
        ((ViewGroup) add.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        // The title bar's first and third children both close the screen.
        assertTrue(add.isFinishing());

        add = openAddScreen();
        ((ViewGroup) add.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void appTabListsSearchesAndBindsInstalledApps() throws Exception {
        install("com.example.notes", "Notes");
        install("com.example.maps", "Maps");
        BindFloatActivity add = openAddScreen();
        ListView list = tabList(add, 0);
        int all = list.getAdapter().getCount();
        // At least the two installed apps are listed; the environment may add more.
        assertTrue(all >= 2);

        EditText search = add.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.id_search_view);
        search.setText("Not");
        // "Not" leaves one match, whose name text is Spanned and whose detail line shows the
        // package.
        assertEquals(1, list.getAdapter().getCount());
        View notes = row(list, 0);
        TextView name = notes.findViewById(R.id.id_name);
        assertEquals("Notes", name.getText().toString());
        assertTrue(name.getText() instanceof Spanned);
        assertEquals("com.example.notes", ((TextView) notes.findViewById(R.id.id_detail)).getText().toString());

        // A click binds the app as an APP_OPEN row keyed by its package and shows the checked
        // mark. A second click deletes the row and shows the unchecked mark.
        notes.performClick();
        BindBean bound = BindBeanSqlUtil.getInstance().searchByID("com.example.notes");
        assertEquals("APP_OPEN", bound.getBindActionType());
        assertEquals("com.example.notes", bound.getMValueBean().getValue());
        assertEquals(View.VISIBLE, notes.findViewById(R.id.id_checked).getVisibility());
        notes.performClick();
        assertNull(BindBeanSqlUtil.getInstance().searchByID("com.example.notes"));
        assertEquals(View.VISIBLE, notes.findViewById(R.id.id_unchecked).getVisibility());

        search.setText("");
        // Clearing the search restores the full unfiltered count.
        assertEquals(all, list.getAdapter().getCount());
    }

    @Test
    public void otherTabsListTheirToolsAndToggleSimpleOnes() throws Exception {
        ListView scan = tabList(openAddScreen(), 1);
        ListAdapter tools = scan.getAdapter();
        // The scan tab lists nine tools, and row 2's name and detail texts are checked.
        assertEquals(9, tools.getCount());
        View jd = row(scan, 2);
        assertEquals("京东扫一扫", ((TextView) jd.findViewById(R.id.id_name)).getText().toString());
        assertEquals("快速打开京东扫一扫", ((TextView) jd.findViewById(R.id.id_detail)).getText().toString());
        // A simple tool toggles: the first click stores a row whose bind ID and action type are
        // both the enum name, and the second removes it.
        jd.performClick();
        assertEquals("JDZxing", BindBeanSqlUtil.getInstance().searchByID("JDZxing").getBindActionType());
        assertEquals(View.VISIBLE, jd.findViewById(R.id.id_checked).getVisibility());
        jd.performClick();
        assertNull(BindBeanSqlUtil.getInstance().searchByID("JDZxing"));

        // After recreation the tab still lists nine tools, neither lost nor doubled.
        BindFloatActivity recreated = Robolectric.buildActivity(BindFloatActivity.class).setup().recreate().get();
        assertEquals(9, tabList(recreated, 1).getAdapter().getCount());
    }

    /** Keeps the app tab's background load until the test runs it. */
    @Implements(BackgroundExecutor.class)
    public static class HeldExecutor {
        /**
         * Tasks passed to the shadowed execute are kept in call order here, and the test runs the
         * first one by hand.
         */
        static final List<Runnable> held = new ArrayList<>();

        @Implementation
        protected static void execute(Runnable runnable) {
            held.add(runnable);
        }
    }

    @Test
    @Config(shadows = HeldExecutor.class)
    public void searchTypedBeforeTheAppListLoadsAppliesOnceItIsThere() {
        install("com.example.notes", "Notes");
        BindFloatActivity add = openAddScreen();
        EditText search = add.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.id_search_view);
        // The search is typed while the list is unloaded, then the load runs, and a later search
        // must still filter the loaded list down to one app.
        search.setText("Not");
        HeldExecutor.held.remove(0).run();
        search.setText("Note");
        ListView list = add.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.id_listview);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void callEditorStoresEachNumberAndClosesTheAddScreen() throws Exception {
        // The empty number is included; each pass opens a fresh add screen, confirms, toasts
        // success and finishes that screen.
        for (String number : new String[]{"13800138000", "10086", ""}) {
            BindFloatActivity add = tapTool(ToolEnum.TOOL_CALL);
            inDialog(dialog(), EditText.class).get(0).setText(number);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals("添加成功！", toast());
            assertTrue(add.isFinishing());
        }
        List<String> numbers = new ArrayList<>();
        for (BindBean bean : BindBeanSqlUtil.getInstance().searchAll()) numbers.add(bean.getMValueBean().getValue());
        // The stored values come back in the order added, and the grid labels append each number,
        // even the empty one, to the call label.
        assertEquals(Arrays.asList("13800138000", "10086", ""), numbers);
        assertEquals(Arrays.asList("拨号：13800138000", "拨号：10086", "拨号："), gridRows(launch()).subList(0, 3));
    }

    @Test
    public void webSwitchSliderAndPictureEditorsStoreTheirValues() throws Exception {
        tapTool(ToolEnum.TOOL_WEB);
        List<EditText> fields = inDialog(dialog(), EditText.class);
        // The URL field is prefilled with the https scheme.
        assertEquals("https://", fields.get(1).getText().toString());
        fields.get(0).setText("新闻");
        fields.get(1).setText("https://news.example.com");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://news.example.com", stored(ToolEnum.TOOL_WEB).getMValueBean().getValue());

        tapTool(ToolEnum.SYSTEM_BLUE);
        pick(1);
        assertFalse(stored(ToolEnum.SYSTEM_BLUE).getMValueBean().isOpen());

        tapTool(ToolEnum.SYSTEM_SCREEN_NUM);
        SeekBar slider = inDialog(dialog(), SeekBar.class).get(0);
        // The brightness slider starts at 50, and the moved value, 80, is stored as the progress.
        assertEquals(50, slider.getProgress());
        slider.setProgress(80);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(80, stored(ToolEnum.SYSTEM_SCREEN_NUM).getMValueBean().getProgress());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String path = picture(Environment.DIRECTORY_PICTURES, "cat.png", solid(10, 10, Color.GREEN)).getAbsolutePath();
        // With storage permission, the picture tool stores the newest Pictures image's path at
        // once, with no dialog.
        tapTool(ToolEnum.TOOL_ShowImg);
        assertEquals(path, stored(ToolEnum.TOOL_ShowImg).getMValueBean().getValue());

        // The grid labels reflect each stored value: the custom name, the off state, the
        // percentage and the fixed picture label.
        assertEquals(Arrays.asList("新闻", "关闭蓝牙", "屏幕亮度:80", "显示某张图片"), gridRows(launch()).subList(0, 4));
    }

    @Test
    public void add00InsertsWithoutIdAndReplacesWithId() {
        // store returns a bean that already has an ID, so add00 replaces that row instead of
        // inserting: one row remains, now renamed.
        BindBean bean = store(ToolEnum.TOOL_CALL, value("1", false, 0));
        assertNotNull(bean.getId());
        bean.setBindName("renamed");
        assertTrue(BindBeanSqlUtil.getInstance().add00(bean));
        List<BindBean> all = BindBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, all.size());
        assertEquals("renamed", all.get(0).getBindName());
    }

    @Test
    public void rowsAreFoundAndDeletedByBindIdAndListedBySort() {
        BindBean later = new BindBean(null, "later", "b", "", "TOOL_WEB", 5, "x", 1, "1.0", null);
        BindBean sooner = new BindBean(null, "sooner", "a", "", "TOOL_WEB", 1, "y", 1, "1.0", null);
        // The beans differ in the sixth constructor argument, 5 and 1, and searchAll lists the one
        // with 1 first even though it was added second. Lookup and deletion go by the second
        // argument, the bind ID.
        BindBeanSqlUtil.getInstance().add00(later);
        BindBeanSqlUtil.getInstance().add00(sooner);
        assertEquals("sooner", BindBeanSqlUtil.getInstance().searchAll().get(0).getBindID());
        assertEquals("b", BindBeanSqlUtil.getInstance().searchByID("later").getBindName());
        BindBeanSqlUtil.getInstance().delByID("later");
        assertNull(BindBeanSqlUtil.getInstance().searchByID("later"));
        assertNotNull(BindBeanSqlUtil.getInstance().searchByID("sooner"));
    }

    @Test
    public void valueBeanAndIconSurviveTheTable() {
        // Every ValueBean field and a 3×2 icon encoded as a string survive a round trip through
        // the table.
        ValueBean value = value("https://x.example", true, 42);
        value.setRemark("note");
        Bitmap icon = solid(3, 2, Color.MAGENTA);
        BindBean bean = new BindBean(null, "k", "n", ImgUtil.bitmapToString(icon), "TOOL_WEB", 0, "x", 1, "1.0", value);
        BindBeanSqlUtil.getInstance().add00(bean);
        BindBean back = BindBeanSqlUtil.getInstance().searchByID("k");
        ValueBean read = back.getMValueBean();
        assertEquals("https://x.example", read.getValue());
        assertTrue(read.isOpen());
        assertEquals(42, read.getProgress());
        assertEquals("note", read.getRemark());
        Bitmap readIcon = ImgUtil.stringToBitMap(back.getBindIcon());
        assertEquals(3, readIcon.getWidth());
        assertEquals(Color.MAGENTA, readIcon.getPixel(2, 1));
        // A string that is not an encoded image decodes to null.
        assertNull(ImgUtil.stringToBitMap("not an icon"));
    }
}
