/*
 * Robolectric tests that drive the salesman's profile screens against a StubBackend, then check
 * what the screens show and what the backend stored. A test usually registers or logs in a phone
 * through the inherited helpers and opens an activity with Robolectric. It then acts on the views
 * and hands back activity results itself with shadowOf(...).receiveResult, because no picker, crop
 * or brand screen really runs. Replies that arrive later are awaited with waitFor, which polls a
 * condition, and the main looper is idled before list rows are read. Each test uses a phone number
 * of its own, so the users it reads back are the ones it created.
 */
package com.bravilia.xinwowalletsalesman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravilia.xinwowalletsalesman.activity.LoginActivity;
import com.bravilia.xinwowalletsalesman.activity.MainActivity;
import com.bravilia.xinwowalletsalesman.activity.nearbrand.AroundSelectBrandActivity;
import com.bravilia.xinwowalletsalesman.activity.personalinfo.SelectBrandActivity;
import com.bravilia.xinwowalletsalesman.activity.personalinfo.ShopCategoryActivity;
import com.bravilia.xinwowalletsalesman.activity.user.ComplaintActivity;
import com.bravilia.xinwowalletsalesman.activity.user.EditInputActivity;
import com.bravilia.xinwowalletsalesman.activity.user.PromoteActivity;
import com.bravilia.xinwowalletsalesman.activity.user.UserInfoEditActivity;
import com.bravilia.xinwowalletsalesman.activity.user.VerifyResultActivity;
import com.bravilia.xinwowalletsalesman.global.PrefKeys;
import com.bravilia.xinwowalletsalesman.http.ApiUrls;
import com.bravilia.xinwowalletsalesman.model.StatusInfo;
import com.bravilia.xinwowalletsalesman.photopicker.PhotoPickerActivity;
import com.bravilia.xinwowalletsalesman.view.BladeView;
import com.bravilia.xinwowalletsalesman.view.PinnedHeaderListView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubbackend.ProfileEndpoints;
import stubbackend.StubBackend;

/** Profile form and its review, one-value input, shop categories, brands, complaint, promoter. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends TestSupport {

    /**
     * The stub backend comes from the inherited backend(). Every login, request log, stored file
     * and profile field that the assertions read lives in it.
     */
    private final StubBackend backend = backend();

    /**
     * Writes a 40 by 40 solid blue JPEG at the given path, so that any path handed to the form as
     * a picked or cropped photo names a real, decodable image.
     */
    private static void writeJpeg(String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Creates the parent folders first, because FileOutputStream fails when the folder of the
        // cache or temp path does not exist yet.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A new salesman logs in; the screen the app opens for him, built from the app's own intent. */
    private UserInfoEditActivity newSalesmanForm(String phone) {
        // Logging in with a new phone makes the app start its next screen. That intent is captured
        // and replayed, so the form runs with exactly the extras the app chose.
        LoginActivity login = logIn(backend, phone);
        // A one-element array lets the lambda passed to waitFor store the intent it finds, because
        // a lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted(login)) != null));
        // A first login must open the form in its edit mode. The approved-salesman test opens it
        // in modify mode instead.
        assertEquals("edit", next[0].getStringExtra("from"));
        return Robolectric.buildActivity(UserInfoEditActivity.class, next[0]).setup().get();
    }

    /** The portrait as the picker and the crop hand it back: album pick, then the cropped file. */
    private static void pickPortrait(UserInfoEditActivity form) throws IOException {
        // Tapping the portrait row opens a dialog. Clicking its content with a null text moves on,
        // and after that the latest dialog is the sheet of photo sources.
        form.findViewById(R.id.userIconLayout).performClick();
        clickText(ShadowDialog.getLatestDialog(), null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Choosing the album entry must start PhotoPickerActivity, as the next assertion checks.
        clickText(sheet, "从手机相册选择");
        Intent album = nextStarted(form);
        assertEquals(PhotoPickerActivity.class.getName(), album.getComponent().getClassName());
        // The picked image is written into the app cache before the result is delivered, so the
        // path in SELECTED_PHOTOS names an existing file.
        String picked = RuntimeEnvironment.getApplication().getCacheDir() + "/album_photo.jpg";
        writeJpeg(picked);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picked);
        shadowOf(form).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // Handling the album result starts the system crop action next, rather than finishing the
        // pick.
        Intent crop = nextStarted(form);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropped output is written to PrefKeys.tempUserIconPath. The empty result intent
        // carries nothing else, so the form can only take the cropped image from that path.
        writeJpeg(PrefKeys.tempUserIconPath);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Clicks the view showing the text in a dialog, or the dialog's content itself when null. */
    private static void clickText(Dialog dialog, String text) {
        // android.R.id.content is the dialog's content frame, and its first child is the dialog's
        // own layout. The null case clicks that child.
        View content = dialog.findViewById(android.R.id.content);
        if (text == null) {
            ((ViewGroup) content).getChildAt(0).performClick();
            return;
        }
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
        // The first match is clicked, and with no match views.get(0) throws
        // IndexOutOfBoundsException.
        content.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /** The row of a list on screen that shows the text. */
    private static View rowWithText(ViewGroup list, String text) {
        // Idling the main looper first lets pending layout and adapter work finish. Only rows
        // attached on screen are searched, not every adapter item.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> views = new ArrayList<>();
            // Matching is by substring, so 手机 also matches a row showing 手机配件. The first row in
            // screen order wins.
            list.getChildAt(i).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            if (!views.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        // Because this throws, a call made only for its side effect also asserts that the text is
        // shown.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Reads any TextView, EditText included, by id. It throws ClassCastException if the view with
     * that id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types name and shop, picks the brand as SelectBrandActivity returns it, submits; the next screen. */
    private static Intent submitProfile(UserInfoEditActivity form, String name, String shop, String brand) {
        ((EditText) form.findViewById(R.id.userName)).setText(name);
        ((EditText) form.findViewById(R.id.shopText)).setText(shop);
        // The brand row starts SelectBrandActivity. Its result is faked with the "brand" extra as
        // one comma-joined string, the same form that screen returns.
        form.findViewById(R.id.brandLayout).performClick();
        Intent brandPick = nextStarted(form);
        assertEquals(SelectBrandActivity.class.getName(), brandPick.getComponent().getClassName());
        shadowOf(form).receiveResult(brandPick, Activity.RESULT_OK, new Intent().putExtra("brand", brand));
        // The form must show the returned brand string unchanged.
        assertEquals(brand, text(form, R.id.brandText));
        // Submitting uploads and saves in the background, so the next screen is polled instead of
        // read at once.
        form.findViewById(R.id.submitBtn).performClick();
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted(form)) != null));
        return next[0];
    }

    /**
     * First-time path: portrait, name, shop and two brands, then submit. The backend must hold
     * each field, a stored portrait file and a user in state 1. The intent to VerifyResultActivity
     * must carry a StatusInfo with code 1 and the backend's lastModifyInfo as its timestamp.
     */
    @Test
    public void newSalesmanFillsTheFormWithPortraitAndBrandAndTheBackendPutsItUnderReview() throws IOException {
        String phone = "13857000001";
        UserInfoEditActivity form = newSalesmanForm(phone);
        pickPortrait(form);
        Intent next = submitProfile(form, "张三", "人民路8号", "华为,小米");
        assertEquals(VerifyResultActivity.class.getName(), next.getComponent().getClassName());
        StatusInfo status = (StatusInfo) next.getSerializableExtra("data");
        StubBackend.User user = backend.user(phone);
        assertEquals(1, status.getCode());
        assertEquals(user.lastModifyInfo, status.getTimestamp());
        assertEquals(1, user.state);
        assertEquals("张三", user.profile.get("name"));
        assertEquals("人民路8号", user.profile.get("shop_name"));
        assertEquals("华为,小米", user.profile.get("brand_name"));
        // The profile's portrait value is a key into backend.files. A non-empty entry there proves
        // the cropped image bytes were uploaded, not just a name.
        assertTrue(backend.files.get(user.profile.get("portrait")).length > 0);
        // The form also keeps the portrait reference the backend returned in its preferences under
        // portraitKey.
        assertEquals(user.profile.get("portrait"), form.userPreferences.getString(PrefKeys.portraitKey, ""));
        assertTrue(form.isFinishing());
    }

    /**
     * After approval, modify mode reads the saved profile back into the fields. Picking a category
     * and saving with the title's right button stores it on the backend and in preferences. A shop
     * name saved in modify mode is what a later reopen shows.
     */
    @Test
    public void approvedSalesmanSeesHisProfileReadBackAndSavesItWithACategory() throws IOException {
        String phone = "13857000003";
        UserInfoEditActivity form = newSalesmanForm(phone);
        pickPortrait(form);
        submitProfile(form, "王二", "中山路1号", "海尔");
        backend.approve(phone);
        // logInAndWait returns the class name of the screen opened after login. Once approved,
        // that screen is MainActivity rather than the form or the review screen.
        assertEquals(MainActivity.class.getName(), logInAndWait(backend, phone));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class)
                .putExtra("from", "modify");
        UserInfoEditActivity modify = Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup().get();
        assertEquals("王二", text(modify, R.id.userName));
        assertEquals("中山路1号", text(modify, R.id.shopText));
        assertEquals("海尔", text(modify, R.id.brandText));
        modify.findViewById(R.id.categoryLayout).performClick();
        Intent pick = nextStarted(modify);
        assertEquals(ShopCategoryActivity.class.getName(), pick.getComponent().getClassName());
        // ShopCategoryActivity is told its caller by name. When the caller is
        // ParityInfoListActivity, a save opens MainActivity instead of returning a result.
        assertEquals("UserInfoEditActivity", pick.getStringExtra("from"));
        // The key categoruy is the one ShopCategoryActivity itself puts in its result, as the
        // category test further down checks.
        shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("categoruy", "冰箱,电视"));
        modify.findViewById(R.id.title_rightBtn).performClick();
        assertTrue(waitFor(modify::isFinishing));
        // A modify save ends with RESULT_OK for the caller, not just a finish.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("冰箱,电视", backend.user(phone).profile.get("category"));
        assertEquals("冰箱,电视", modify.userPreferences.getString(PrefKeys.categoryKey, ""));
        // The 门店 just saved is what the form shows when it opens again.
        UserInfoEditActivity again = Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup().get();
        ((EditText) again.findViewById(R.id.shopText)).setText("中山路100号");
        again.findViewById(R.id.title_rightBtn).performClick();
        assertTrue(waitFor(again::isFinishing));
        // A third form built from the same intent must read back 中山路100号, so the modify save
        // reached the stored profile.
        assertEquals("中山路100号", text(Robolectric.buildActivity(UserInfoEditActivity.class, intent).setup().get(),
                R.id.shopText));
    }

    /**
     * Just after submit, the review screen shows the pending message with a countdown. After a
     * reject and a refresh with the right button, it lists the reasons, and its button reopens the
     * form in edit mode. After an approve, a refresh moves on to MainActivity and stores user
     * state 2.
     */
    @Test
    public void reviewResultFollowsTheBackendsReviewOnRefresh() throws IOException {
        String phone = "13857000002";
        UserInfoEditActivity form = newSalesmanForm(phone);
        pickPortrait(form);
        Intent intent = submitProfile(form, "李四", "解放路2号", "耐克");
        VerifyResultActivity result = Robolectric.buildActivity(VerifyResultActivity.class, intent).setup().get();
        assertEquals("成功提交！资格认证中", text(result, R.id.resultText));
        // The timestamp is the submission time. With a 24-hour window, as the 25-hours-old case
        // below shows with 已超时, fewer than ten minutes since submit leave 23 hours and fifty-some
        // minutes.
        assertTrue(text(result, R.id.time).startsWith("23小时5"));

        // Reject reasons are joined with |||. The screen shows each reason on its own line, so
        // these two become two lines in tips1.
        backend.reject(phone, "照片模糊|||门店不符");
        result.findViewById(R.id.title_rightBtn).performClick();
        assertTrue(waitFor(() -> "认证失败原因".equals(text(result, R.id.resultText))));
        assertEquals("照片模糊\n门店不符", text(result, R.id.tips1));
        result.findViewById(R.id.button1).performClick();
        Intent edit = nextStarted(result);
        assertEquals(UserInfoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("from"));

        // A fresh review screen built from the same intent starts again from the pending
        // StatusInfo it carries, so only its refresh can see the approval.
        VerifyResultActivity again = Robolectric.buildActivity(VerifyResultActivity.class, intent).setup().get();
        backend.approve(phone);
        again.findViewById(R.id.title_rightBtn).performClick();
        assertTrue(waitFor(() -> MainActivity.class.getName().equals(nextScreen(again))));
        // On approval the screen stores user state 2 in preferences; the submit left it at 1.
        assertEquals(2, again.userPreferences.getInt(PrefKeys.userStateKey, 0));
    }

    @Test
    public void editInputReturnsTheTypedValue() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInputActivity.class)
                .putExtra("title", "门店名称").putExtra("hide", "请输入门店名称");
        EditInputActivity input = Robolectric.buildActivity(EditInputActivity.class, intent).setup().get();
        assertEquals("门店名称", text(input, R.id.title_text));
        EditText field = input.findViewById(R.id.editText);
        assertEquals("请输入门店名称", field.getHint().toString());
        field.setText("人民路店");
        input.findViewById(R.id.confirmBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("人民路店", shadowOf(input).getResultIntent().getStringExtra("text"));
        assertTrue(input.isFinishing());
    }

    /**
     * Categories load from the backend as three groups with the first one expanded, and the preset
     * sale_goods value seeds the selection. Each row shows its backend icon through Glide, and
     * clicks toggle names in the comma-joined selection. Saving sends the selection to the backend
     * and returns it under categoruy.
     */
    @Test
    public void shopCategoryListsTheBackendsCategoriesAndSavesTheChoice() {
        String phone = "13857000004";
        salesman(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCategoryActivity.class)
                .putExtra("from", "UserInfoEditActivity").putExtra("sale_goods", "手机配件");
        ShopCategoryActivity screen = Robolectric.buildActivity(ShopCategoryActivity.class, intent).setup().get();
        ExpandableListView list = screen.findViewById(R.id.expandableListView);
        // The adapter is set only after the categories arrive, so its presence marks the end of
        // loading.
        assertTrue(waitFor(() -> list.getExpandableListAdapter() != null));
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        rowWithText(list, "服装鞋帽");
        // Each category shows the icon the backend names.
        ImageView icon = rowWithText(list, "数码家电").findViewById(R.id.category_item_icon);
        // Glide loads asynchronously, so each poll advances the looper by 50 ms. A cross-fade
        // shows a TransitionDrawable whose layer 1 is the loaded image, so that layer is taken
        // before checking for a GlideBitmapDrawable.
        assertTrue(waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Drawable shown = icon.getDrawable();
            return (shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown)
                    .getCurrent() instanceof GlideBitmapDrawable;
        }));
        // A name inside another chosen name is a name of its own: picked, then dropped again.
        rowWithText(list, "手机").performClick();
        assertEquals("手机配件,手机", text(screen, R.id.alertSelectText));
        rowWithText(list, "手机").performClick();
        assertEquals("手机配件", text(screen, R.id.alertSelectText));
        // Group 1 starts collapsed, so it is expanded before its rows can be found on screen.
        list.expandGroup(1);
        rowWithText(list, "女装").performClick();
        assertEquals("手机配件,女装", text(screen, R.id.alertSelectText));

        screen.findViewById(R.id.title_rightBtn).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("手机配件,女装", backend.user(phone).profile.get("category"));
        assertEquals("手机配件,女装", shadowOf(screen).getResultIntent().getStringExtra("categoruy"));
    }

    /** The letter pinned over the top of the list, or null while none is shown. */
    private static String pinnedLetter(PinnedHeaderListView list) throws ReflectiveOperationException {
        java.lang.reflect.Field visible = PinnedHeaderListView.class.getDeclaredField("headerVisible");
        java.lang.reflect.Field header = PinnedHeaderListView.class.getDeclaredField("headerView");
        visible.setAccessible(true);
        header.setAccessible(true);
        // Returns null while the header is hidden, even though headerView may still hold an old
        // letter.
        return visible.getBoolean(list) ? ((TextView) header.get(list)).getText().toString() : null;
    }

    /**
     * Opens SelectBrandActivity with the brands already chosen as a comma-joined extra. It waits
     * until the list adapter is set, then idles so rows are laid out before the caller reads them.
     */
    private static SelectBrandActivity openBrands(String brand) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBrandActivity.class)
                .putExtra("brand", brand);
        SelectBrandActivity screen = Robolectric.buildActivity(SelectBrandActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.mAroundBarndListView);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * A blade touch jumps to a letter section and updates the pinned header. Search shows matches,
     * or an add row for an unknown name, and chosen names are shown space-separated and returned
     * comma-joined. On reopen, the app sends the timestamp of its cached list, and a brand added
     * on the server shows up on the next open.
     */
    @Test
    public void selectBrandPicksFromTheCachedListByLetterAndSearch() throws ReflectiveOperationException {
        salesman("13857000005");
        // Extra brands under later letters make the list long enough that the H section can scroll
        // to the top. The size guard keeps them from being added again when the backend already
        // has twelve or more brands.
        if (backend.profile.brands.size() < 12) {
            // split("") yields one string per character, so each letter in the string gets a brand
            // of its own.
            for (String letter : "JKLMPQRSTWZ".split("")) {
                backend.profile.addBrand(letter + "牌", letter, 1, 3, false);
            }
        }
        SelectBrandActivity screen = openBrands("");
        PinnedHeaderListView list = screen.findViewById(R.id.mAroundBarndListView);
        assertEquals(backend.profile.brands.size(), list.getAdapter().getCount());
        assertEquals("A", pinnedLetter(list));

        BladeView blade = screen.findViewById(R.id.mLetterBladeView);
        // The blade's height is split into 26 equal letter bands. 7.5 of 26 is the middle of the
        // eighth band, H when A is band 0, so the touch lands on H and not on a border.
        float y = blade.getHeight() * 7.5f / 26;
        // The arguments are downTime, eventTime, action, x, y and metaState. An x of 5 keeps the
        // touch inside the blade's left edge.
        blade.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int top = list.getFirstVisiblePosition();
        // Adapter items are maps, and TITLE holds the brand name shown on the row.
        assertEquals("华为", ((Map<?, ?>) list.getAdapter().getItem(top)).get("TITLE"));
        assertEquals("H", pinnedLetter(list));
        // Clicking the top row chooses 华为, the first of the picks checked below.
        list.performItemClick(list.getChildAt(0), top, top);

        EditText search = screen.findViewById(R.id.et_brandsearch);
        // setText runs the search's text watcher straight away, so the results list is filled
        // without idling.
        search.setText("小");
        ListView found = screen.findViewById(R.id.listView_searchbrand);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals("小米", found.getAdapter().getItem(0));
        found.performItemClick(null, 0, 0);
        // A name with no match yields a single add row with the template text, and clicking it
        // adds the typed name.
        search.setText("新开");
        assertEquals("+将 新开 添加为我的品牌", found.getAdapter().getItem(0));
        found.performItemClick(null, 0, 0);
        // A brand whose name ends one already chosen is a brand of its own.
        search.setText("开");
        found.performItemClick(null, 0, 0);
        // Chosen names are shown in pick order, separated by two spaces, and the result joins the
        // same names with commas.
        assertEquals("华为  小米  新开  开", text(screen, R.id.ext_selectbrands).trim());
        screen.findViewById(R.id.title_rightBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("华为,小米,新开,开", shadowOf(screen).getResultIntent().getStringExtra("brand"));
        // The green add row's view, reused for a found brand, shows it in the plain colour.
        search.setText("新款");
        View addRow = found.getAdapter().getView(0, null, found);
        search.setText("小");
        TextView brandRow = found.getAdapter().getView(0, addRow, found).findViewById(R.id.item_text);
        assertEquals("小米", brandRow.getText().toString());
        assertEquals(0xff333333, brandRow.getCurrentTextColor());

        // Opened again, the app sends the version it holds and keeps its cached list.
        SelectBrandActivity reopened = openBrands("华为,小米");
        assertEquals("华为  小米", text(reopened, R.id.ext_selectbrands).trim());
        ListView again = reopened.findViewById(R.id.mAroundBarndListView);
        List<StubBackend.Request> asked = backend.requests(ApiUrls.allBrandsPath);
        // The last allBrands request must carry brandsTimestamp, the version of the list the app
        // holds. Its list is reused, so the row count matches the backend's.
        assertEquals(String.valueOf(backend.profile.brandsTimestamp), asked.get(asked.size() - 1).get("timestamp"));
        assertEquals(backend.profile.brands.size(), again.getAdapter().getCount());
        // Adding a brand grows the backend's list, and the next open must show the larger count.
        backend.profile.addBrand("奥克斯" + backend.profile.brands.size(), "A", 3, 1, false);
        assertEquals(backend.profile.brands.size(), ((ListView) openBrands("").findViewById(
                R.id.mAroundBarndListView)).getAdapter().getCount());
    }

    /**
     * The screen asks brandsPath for the categoryId extra. It shows a 全部品牌 row, letter headers and
     * each brand with its shop count, jumps to a letter through onLetterChanged, and returns
     * brandId and brandName on a click. An unknown category shows the load-failure view, and its
     * reload button asks for the same id again.
     */
    @Test
    public void aroundSelectBrandListsTheBrandsOfACategoryAndReturnsThePick() throws ReflectiveOperationException {
        salesman("13857000008");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AroundSelectBrandActivity.class)
                .putExtra("categoryId", "2");
        AroundSelectBrandActivity screen = Robolectric.buildActivity(AroundSelectBrandActivity.class, intent)
                .setup().get();
        ListView list = screen.findViewById(R.id.mAroundBarndListView);
        assertTrue(waitFor(() -> list.getAdapter() != null));
        assertEquals("2", backend.requests(ApiUrls.brandsPath).get(0).get("id"));
        List<String> shown = new ArrayList<>();
        shadowOf(Looper.getMainLooper()).idle();
        visibleTexts(list, shown);
        // With 全部品牌 at the top, no letter is pinned yet.
        assertNull(pinnedLetter((PinnedHeaderListView) list));
        // Texts are read in screen order: the all row, the A letter and its two brands each with a
        // shop count, then the N letter and its brand.
        assertEquals(List.of("全部品牌", "A", "阿迪达斯", "15家门店在售", "361度", "4家门店在售", "N", "耐克", "18家门店在售"), shown);
        screen.onLetterChanged("N");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("耐克", ((Map<?, ?>) list.getSelectedItem()).get("TITLE"));
        ProfileEndpoints.Brand nike = backend.profile.brands.stream().filter(b -> b.title.equals("耐克")).findFirst().get();
        // Row 3 is 耐克: 全部品牌 is row 0, and the two A brands are rows 1 and 2.
        list.performItemClick(list.getChildAt(3), 3, 3);
        // brandId is the backend's numeric id turned into a string.
        assertEquals(String.valueOf(nike.id), shadowOf(screen).getResultIntent().getStringExtra("brandId"));
        assertEquals("耐克", shadowOf(screen).getResultIntent().getStringExtra("brandName"));
        assertTrue(screen.isFinishing());

        // A category the server doesn't know: the reload asks for that category again.
        AroundSelectBrandActivity unknown = Robolectric.buildActivity(AroundSelectBrandActivity.class,
                new Intent(intent).putExtra("categoryId", "9")).setup().get();
        assertTrue(waitFor(() -> unknown.findViewById(R.id.loading_fail).getVisibility() == View.VISIBLE));
        // The count is taken before the reload, so the request at index asked is the one the
        // reload sent.
        int asked = backend.requests(ApiUrls.brandsPath).size();
        unknown.findViewById(R.id.loading_again).performClick();
        assertTrue(waitFor(() -> backend.requests(ApiUrls.brandsPath).size() > asked));
        assertEquals("9", backend.requests(ApiUrls.brandsPath).get(asked).get("id"));
    }

    /**
     * An option chosen by its text and a typed note are sent joined by one space. The screen
     * finishes once the backend has accepted the complaint.
     */
    @Test
    public void complaintReachesTheBackend() {
        String phone = "13857000006";
        salesman(phone);
        ComplaintActivity screen = Robolectric.buildActivity(ComplaintActivity.class).setup()
                .windowFocusChanged(true).get();
        ArrayList<View> options = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(options, "不能发送订单", View.FIND_VIEWS_WITH_TEXT);
        options.get(0).performClick();
        ((EditText) screen.findViewById(R.id.content)).append("三天了");
        screen.findViewById(R.id.button1).performClick();
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("不能发送订单 三天了", backend.profile.complaints.get(backend.profile.complaints.size() - 1).text);
    }

    @Test
    public void promoteShowsThePromoterAndDialsAndCopies() {
        String phone = "13857000007";
        salesman(phone);
        // The manager link is set after the first salesman call and read after the second.
        // promotedBy's last argument, M, shows as 帅哥.
        backend.profile.promotedBy(phone, "李经理", "13911112222", "LJ8888", "M");
        salesman(phone);
        PromoteActivity screen = Robolectric.buildActivity(PromoteActivity.class).setup().get();
        assertEquals("李经理", text(screen, R.id.name));
        assertEquals("帅哥", text(screen, R.id.sex));
        assertEquals("LJ8888", text(screen, R.id.weixin));
        // Tapping the phone opens the dialer with a tel: URI; nothing is called directly.
        screen.findViewById(R.id.phone).performClick();
        Intent dial = nextStarted(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911112222", dial.getDataString());
        // The copy button puts the weixin value on the system clipboard.
        screen.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("LJ8888", clipboard.getText().toString());
    }

    /**
     * Fields are checked in a fixed order, and only the first failure is toasted: portrait, then
     * name, then brand, then shop address. No portrait upload is sent for this user while any
     * check fails. A resubmission whose portrait is already on the server keeps that reference in
     * preferences even when a save is refused.
     */
    @Test
    public void profileFormChecksItsFieldsInOrderAndAResubmissionKeepsTheStoredPortrait() {
        String phone = "13857000010";
        UserInfoEditActivity form = newSalesmanForm(phone);
        ((EditText) form.findViewById(R.id.userName)).setText("王五");
        form.findViewById(R.id.submitBtn).performClick();
        // Only a name is filled in, yet the portrait message comes first, so the portrait check
        // runs before the name check.
        assertEquals("请上传工作照", toastText());

        // His first submission was turned down; his portrait stays on the server.
        String portrait = backend.baseUrl() + "/portrait/first.jpg";
        backend.user(phone).profile.put("portrait", portrait);
        backend.reject(phone, "门店不符");
        // Logging in with a rejected profile opens the review screen, and its intent is replayed
        // here.
        LoginActivity login = logIn(backend, phone);
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted(login)) != null));
        VerifyResultActivity result = Robolectric.buildActivity(VerifyResultActivity.class, next[0]).setup().get();
        assertEquals("门店不符", text(result, R.id.tips1));
        result.findViewById(R.id.button1).performClick();
        UserInfoEditActivity again = Robolectric.buildActivity(UserInfoEditActivity.class, nextStarted(result))
                .setup().get();
        ((EditText) again.findViewById(R.id.shopText)).setText("人民路9号");
        again.findViewById(R.id.submitBtn).performClick();
        // A shop is filled in but no name: the first failure is now the name, since the
        // server-side portrait counts.
        assertEquals("姓名不能为空!", toastText());
        ((EditText) again.findViewById(R.id.userName)).setText("王五");
        again.findViewById(R.id.submitBtn).performClick();
        assertEquals("请选择品牌!", toastText());
        again.findViewById(R.id.brandLayout).performClick();
        shadowOf(again).receiveResult(nextStarted(again), Activity.RESULT_OK, new Intent().putExtra("brand", "耐克"));
        ((EditText) again.findViewById(R.id.shopText)).setText(" ");
        again.findViewById(R.id.submitBtn).performClick();
        assertEquals("请选择店铺地址!", toastText());
        // So far no upload request carries this user's id, so every refused submit stopped before
        // uploading.
        assertTrue(backend.requests(ApiUrls.uploadPortraitPath).stream()
                .noneMatch(r -> backend.user(phone).userId.equals(r.get("user_id"))));

        // The server has meanwhile dropped the photo and refuses the save: the phone keeps its portrait.
        backend.user(phone).profile.remove("portrait");
        ((EditText) again.findViewById(R.id.shopText)).setText("人民路9号");
        again.findViewById(R.id.submitBtn).performClick();
        assertTrue(waitFor(() -> backend.requests(ApiUrls.uploadPortraitPath).stream()
                .anyMatch(r -> backend.user(phone).userId.equals(r.get("user_id")))));
        // settle gives the reply to that request time to be handled before preferences are read.
        settle(200);
        assertEquals(portrait, again.userPreferences.getString(PrefKeys.portraitKey, ""));
        // With the portrait back on the server, a submit succeeds and keeps the same reference.
        backend.user(phone).profile.put("portrait", portrait);
        again.findViewById(R.id.submitBtn).performClick();
        assertTrue(waitFor(() -> VerifyResultActivity.class.getName().equals(nextScreen(again))));
        assertEquals(1, backend.user(phone).state);
        assertEquals("耐克", backend.user(phone).profile.get("brand_name"));
        assertEquals(portrait, backend.user(phone).profile.get("portrait"));
    }

    /**
     * A StatusInfo built here with a timestamp 25 hours old is past the 24-hour window. The time
     * reads 已超时, and button1 dials the manager linked by promotedBy. EditInputActivity with no
     * extras falls back to the about_title string and refuses an empty confirm.
     */
    @Test
    public void reviewOverADayOldOffersTheManagersPhoneAndEmptyInputIsRefused() {
        String phone = "13857000011";
        salesman(phone);
        backend.profile.promotedBy(phone, "赵经理", "13922223333", "ZJ01", "F");
        salesman(phone);
        StatusInfo info = new StatusInfo();
        info.setCode(1);
        // The timestamp is in seconds: 25 * 3600 = 90000 seconds, 25 hours before now.
        info.setTimestamp(System.currentTimeMillis() / 1000L - 25 * 3600);
        VerifyResultActivity result = Robolectric.buildActivity(VerifyResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyResultActivity.class).putExtra("data", info))
                .setup().get();
        assertEquals("已超时", text(result, R.id.time));
        assertEquals("联系我的客户经理", text(result, R.id.button1));
        result.findViewById(R.id.button1).performClick();
        assertEquals("tel:13922223333", nextStarted(result).getDataString());

        EditInputActivity input = Robolectric.buildActivity(EditInputActivity.class).setup().get();
        assertEquals(input.getString(R.string.about_title), text(input, R.id.title_text));
        input.findViewById(R.id.confirmBtn).performClick();
        assertEquals("输入的内容不能为空!", toastText());
        assertFalse(input.isFinishing());
    }

    @Test
    public void emptyChoicesAndAnEmptyComplaintAreRefused() {
        String phone = "13857000012";
        salesman(phone);
        // sale_goods is explicitly null, so the save is refused until a category is picked.
        Intent fromParity = new Intent(RuntimeEnvironment.getApplication(), ShopCategoryActivity.class)
                .putExtra("from", "ParityInfoListActivity").putExtra("sale_goods", (String) null);
        // The server has no categories yet and refuses the list; once it has them, retry loads them.
        List<ProfileEndpoints.Category> categories = new ArrayList<>(backend.profile.categories);
        backend.profile.categories.clear();
        ShopCategoryActivity refused = Robolectric.buildActivity(ShopCategoryActivity.class, fromParity).setup().get();
        // The wait's result is stored before the categories are restored, so they are put back
        // even when the wait fails.
        boolean failed = waitFor(() -> refused.findViewById(R.id.loading_fail).getVisibility() == View.VISIBLE);
        backend.profile.categories.addAll(categories);
        assertTrue(failed);
        refused.findViewById(R.id.loading_again).performClick();
        assertTrue(waitFor(() -> ((ExpandableListView) refused.findViewById(R.id.expandableListView))
                .getExpandableListAdapter() != null));
        ShopCategoryActivity category = Robolectric.buildActivity(ShopCategoryActivity.class, fromParity).setup().get();
        ExpandableListView groups = category.findViewById(R.id.expandableListView);
        assertTrue(waitFor(() -> groups.getExpandableListAdapter() != null));
        category.findViewById(R.id.title_rightBtn).performClick();
        assertEquals("请选择商品品类", toastText());
        // Group 2 is expanded first so that 家具 is on screen.
        groups.expandGroup(2);
        rowWithText(groups, "家具").performClick();
        category.findViewById(R.id.title_rightBtn).performClick();
        Intent[] main = new Intent[1];
        assertTrue(waitFor(() -> (main[0] = nextStarted(category)) != null));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // After a save coming from ParityInfoListActivity, MainActivity opens on tab 1.
        assertEquals(1, main[0].getIntExtra("tab", 0));
        assertEquals("家具", backend.user(phone).profile.get("category"));

        SelectBrandActivity brands = openBrands("");
        brands.findViewById(R.id.title_rightBtn).performClick();
        assertEquals("品牌不能为空", toastText());
        EditText search = brands.findViewById(R.id.et_brandsearch);
        ListView found = brands.findViewById(R.id.listView_searchbrand);
        // Each unknown name yields a single add row, clicked at position 0. The sixth pick hits
        // the limit of five.
        for (String name : new String[] {"甲", "乙", "丙", "丁", "戊", "己"}) {
            search.setText(name);
            found.performItemClick(null, 0, 0);
        }
        assertEquals("最多选择 5 个品牌", toastText());
        assertEquals("甲  乙  丙  丁  戊", text(brands, R.id.ext_selectbrands).trim());

        int complaints = backend.profile.complaints.size();
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        complaint.findViewById(R.id.button1).performClick();
        // An empty complaint is refused with 提交失败,请重新提交. The screen stays open and the backend's
        // complaint count does not change.
        assertTrue(waitFor(() -> "提交失败,请重新提交".equals(toastText())));
        assertFalse(complaint.isFinishing());
        assertEquals(complaints, backend.profile.complaints.size());
    }
}
