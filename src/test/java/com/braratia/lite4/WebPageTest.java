/*
 * Builds AddValueActivity, LoanActivity and MainActivity's task tab, and checks through
 * ShadowWebView which URL each loads and with which headers. It also checks when the
 * AndroidWebView bridge is attached and what the pages hear back: uploaded photos passed to
 * setPhotoData, a picked contact passed to getAddress1, and callbacks from the back key and the
 * event bus. Camera and gallery results are fed in with receiveResult after a real JPEG is written
 * where the screen expects it. Other test classes reuse the BASE, web, page and startToMain
 * helpers.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.CommonSettingActivity;
import com.braratia.lite4.Activity.LoanActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.SplashActivity;
import com.braratia.lite4.Controller.JsInterface;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Model.GotoClass;
import com.braratia.lite4.Model.Login;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The in-app page, the titled page and the task tab's page: what they load, and the page's calls back. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * The base of every URL the app's pages are expected to load in these tests; WebBridgeTest
     * shares it.
     */
    static final String BASE = "http://127.0.0.1:8089";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        AppDriver.server();
    }

    /** A tab click is remembered for the app's life (static tabIndex): the next test's start shows the first tab again. */
    @After
    public void forgetTheTab() {
        ReflectionHelpers.setStaticField(MainActivity.class, "tabIndex", 0);
    }

    /**
     * Returns the shadow, so tests can read what the view loaded and which headers and JavaScript
     * interfaces it was given.
     */
    static ShadowWebView web(Activity screen, int id) {
        return shadowOf((WebView) screen.findViewById(id));
    }

    /**
     * setup() runs create, start and resume, so the page has already asked for its URL when it is
     * returned.
     */
    static AddValueActivity page(Intent intent) {
        return Robolectric.buildActivity(AddValueActivity.class, intent).setup().get();
    }

    /** The start, up to the main screen with the server's config stored. */
    static MainActivity startToMain() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (!(screen instanceof MainActivity)) screen = AppDriver.follow(screen);
        PreferenceStore config = new PreferenceStore(screen, "ParamsConfig");
        // Reaching MainActivity is not enough: tests that open the task tab need ParamsConfig
        // stored, so this waits until it is.
        assertTrue(AppDriver.runUntil(() -> !config.getContent().isEmpty()));
        return (MainActivity) screen;
    }

    @Test
    public void theRechargePageLoadsWithTheDeviceHeadersAndTheBridge() throws Exception {
        Login login = AppDriver.signIn("81200000001");

        AddValueActivity screen = page(new Intent(app, AddValueActivity.class));

        ShadowWebView web = web(screen, R.id.AddValue);
        // Without a Url extra, the page loads the recharge path with a numeric timestamp query,
        // e.g. BASE + "/web/recharge?timestamp=12345".
        assertTrue(web.getLastLoadedUrl().matches(BASE + "/web/recharge\\?timestamp=\\d+"));
        // These are the extra headers passed with loadUrl: the signed-in token, the package name
        // and the version name.
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals(login.getToken(), headers.get("Token"));
        assertEquals("com.braratia.lite4", headers.get("PackageName"));
        assertEquals("1.0", headers.get("Version"));
        assertTrue(web.getJavascriptInterface("AndroidWebView") instanceof JsInterface);
    }

    @Test
    public void theInAppPageOpensApksAndIntentsOutsideAndLeavesForOtherSchemes() {
        AddValueActivity screen = page(new Intent(app, AddValueActivity.class).putExtra("Url", BASE + "/web/question"));
        WebView view = screen.findViewById(R.id.AddValue);
        // The client is driven by hand: shouldOverrideUrlLoading is called directly, as the
        // WebView would call it for a link.
        WebViewClient client = shadowOf(view).getWebViewClient();
        while (shadowOf(screen).getNextStartedActivity() != null) ;

        // A link on BASE is loaded into the same view.
        client.shouldOverrideUrlLoading(view, BASE + "/web/answer");
        assertEquals(BASE + "/web/answer", shadowOf(view).getLastLoadedUrl());

        // Another site's page loads here too, but without the bridge, which the app's pages get back.
        client.shouldOverrideUrlLoading(view, "https://pay.example.com/checkout");
        assertEquals("https://pay.example.com/checkout", shadowOf(view).getLastLoadedUrl());
        assertNull(shadowOf(view).getJavascriptInterface("AndroidWebView"));
        client.shouldOverrideUrlLoading(view, BASE + "/web/answer");
        assertTrue(shadowOf(view).getJavascriptInterface("AndroidWebView") instanceof JsInterface);

        // An .apk link is not loaded; it is handed to the system as ACTION_VIEW of that URL.
        client.shouldOverrideUrlLoading(view, BASE + "/dl/app.apk");
        Intent apk = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apk.getAction());
        assertEquals(BASE + "/dl/app.apk", apk.getDataString());

        // Under Robolectric startActivityIfNeeded records nothing: the parsed intent neither loads nor leaves the page.
        client.shouldOverrideUrlLoading(view, "intent://pay/#Intent;scheme=wallet;package=com.example.wallet;end");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(BASE + "/web/answer", shadowOf(view).getLastLoadedUrl());
        assertFalse(screen.isFinishing());

        // Any other scheme is handed to another app with the link as its data, and the page then
        // finishes.
        client.shouldOverrideUrlLoading(view, "mailto:help@example.com");
        assertEquals("mailto:help@example.com", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
    }

    /**
     * Writes a real 40x30 JPEG so code that decodes the picture gets a readable image. Parent
     * directories are made first because the target folder may not exist yet.
     */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    private static void assertPhotoHandedBack(AddValueActivity screen) {
        ShadowWebView web = web(screen, R.id.AddValue);
        // Waits for any setPhotoData call, then checks that its argument is an uploaded URL with a
        // numeric name, e.g. "javascript:setPhotoData('" + BASE + "/upload/3.jpg')".
        assertTrue(AppDriver.runUntil(() -> web.getLastLoadedUrl().startsWith("javascript:setPhotoData('")));
        assertTrue(web.getLastLoadedUrl().matches("javascript:setPhotoData\\('" + BASE + "/upload/\\d+\\.jpg'\\)"));
    }

    @Test
    public void aCameraPhotoIsUploadedAndHandedToThePage() throws Exception {
        AppDriver.signIn("81200000002");
        AddValueActivity screen = page(new Intent(app, AddValueActivity.class));
        JsInterface bridge = (JsInterface) web(screen, R.id.AddValue).getJavascriptInterface("AndroidWebView");

        bridge.doTakePhoto();

        // The camera intent is started for a result; its EXTRA_OUTPUT URI names the file the
        // screen will read.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The JPEG goes under external storage's gotye.data directory, named after the URI's last
        // segment, which is where the screen looks for the photo.
        jpeg(new File(new File(Environment.getExternalStorageDirectory(), "gotye.data"),
                camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getLastPathSegment()));
        // The camera result carries no data; the written file alone is the photo.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        assertPhotoHandedBack(screen);
    }

    private void pickFromGallery(AddValueActivity screen) throws Exception {
        ((JsInterface) web(screen, R.id.AddValue).getJavascriptInterface("AndroidWebView")).doPickPhotoFromGallery();

        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picture = jpeg(new File(app.getCacheDir(), "picked.jpg"));
        // The gallery result carries the picture's file URI as its data.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void aGalleryPictureIsUploadedAndHandedToThePage() throws Exception {
        AppDriver.signIn("81200000003");
        AddValueActivity screen = page(new Intent(app, AddValueActivity.class));

        pickFromGallery(screen);

        assertPhotoHandedBack(screen);
    }

    @Test
    public void anUploadWithoutLoginIsRefusedAndClosesThePages() throws Exception {
        AddValueActivity screen = page(new Intent(app, AddValueActivity.class));

        // There is no signIn here, so the upload is refused, the refusal text is toasted and the
        // page closes.
        pickFromGallery(screen);

        // Polled because the refusal comes back only after the upload request returns.
        assertTrue(AppDriver.runUntil(screen::isFinishing));
        assertEquals("please log in", ShadowToast.getTextOfLatestToast());
    }

    /** The phone's contacts: one person with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Answers two queries: the phone table for contact id 7, and anything else with the
            // contact row itself.
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                // Only the exact selection "contact_id = 7" gets the number; any other selection
                // gets an empty cursor.
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = 7").equals(selection)) phones.addRow(new Object[]{"+62 812 555"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // The display name holds an apostrophe, so the test shows how it is escaped in the
            // JavaScript call.
            contact.addRow(new Object[]{"7", "Ann O'Neil", "1"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedContactIsHandedToThePage() {
        // Registers the provider under the contacts authority and grants READ_CONTACTS, so the
        // screen's queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        AddValueActivity screen = page(new Intent(app, AddValueActivity.class));
        JsInterface bridge = (JsInterface) web(screen, R.id.AddValue).getJavascriptInterface("AndroidWebView");

        bridge.getSelectPhone();

        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker targets the contacts list URI; the result's data is that URI with id 7
        // appended, the one id the provider knows.
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The apostrophe arrives escaped as \' inside the single-quoted JavaScript string, and the
        // number is the second argument.
        assertEquals("javascript:getAddress1('Ann O\\'Neil','+62 812 555')", web(screen, R.id.AddValue).getLastLoadedUrl());
    }

    @Test
    public void theBackKeyCallsThePagesCallBack() {
        AddValueActivity screen = page(new Intent(app, AddValueActivity.class));

        // onKeyDown is called directly, so only the screen's own handling of the key is exercised.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals("javascript:appCallBack()", web(screen, R.id.AddValue).getLastLoadedUrl());
    }

    @Test
    public void theAgreementOpensInTheTitledPageAndBackWalksItsHistory() throws Exception {
        Login login = AppDriver.signIn("81200000004");
        Activity settings = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();

        settings.findViewById(R.id.PrivateProtocol).performClick();

        // AppDriver.follow is given the settings screen and yields the screen the click opened,
        // which the next assert checks is a LoanActivity.
        Activity screen = AppDriver.follow(settings);
        assertTrue(screen instanceof LoanActivity);
        // The title is the agreement string resource, not the page's own title.
        assertEquals(screen.getString(R.string.login_protocol2), ((TextView) screen.findViewById(R.id.Title)).getText().toString());
        ShadowWebView web = web(screen, R.id.Loan);
        assertEquals(BASE + "/api/agreement", web.getLastLoadedUrl());
        assertEquals(login.getToken(), web.getLastAdditionalHttpHeaders().get("Token"));
        assertTrue(web.getJavascriptInterface("AndroidWebView") instanceof JsInterface);

        // setCanGoBack sets the page history by hand. With history, back steps back once and the
        // screen stays; without it, back finishes the screen.
        web.setCanGoBack(true);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(screen.isFinishing());
        web.setCanGoBack(false);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theTaskTabLoadsTheConfiguredPageWithTokenAndVersion() throws Exception {
        Login login = AppDriver.signIn("81200000005");
        MainActivity main = startToMain();

        ((LinearLayout) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(1).performClick();

        // Child 1 of the tab bar is the task tab, whose WebView has the id sign_in.
        ShadowWebView web = web(main, R.id.sign_in);
        // The task URL gets the token and the version appended as query parameters, e.g. BASE +
        // "/web/task?token=T&version=1.0".
        String url = BASE + "/web/task?token=" + login.getToken() + "&version=1.0";
        assertTrue(AppDriver.runUntil(() -> url.equals(web.getLastLoadedUrl())));
        assertEquals(login.getToken(), web.getLastAdditionalHttpHeaders().get("Token"));
        assertTrue(web.getJavascriptInterface("AndroidWebView") instanceof JsInterface);
    }

    @Test
    public void theTaskPageKeepsTheBridgeOnlyOnTheServersHostAndHearsOfEachPageAndReward() throws Exception {
        MainActivity main = startToMain();
        ((LinearLayout) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(1).performClick();
        WebView view = main.findViewById(R.id.sign_in);
        ShadowWebView web = shadowOf(view);
        // The client is set only once the tab's page is set up, so the test waits for it before
        // driving it.
        assertTrue(AppDriver.runUntil(() -> web.getWebViewClient() != null));
        WebViewClient client = web.getWebViewClient();

        // Links off the host drop the bridge; a link back on BASE's host restores it.
        client.shouldOverrideUrlLoading(view, "https://elsewhere.example.com/offer");
        assertNull(web.getJavascriptInterface("AndroidWebView"));
        client.shouldOverrideUrlLoading(view, BASE + "/web/task/detail");
        assertTrue(web.getJavascriptInterface("AndroidWebView") instanceof JsInterface);

        // Every finished page triggers newPackage() in the page.
        client.onPageFinished(view, BASE + "/web/task/detail");
        assertEquals("javascript:newPackage()", web.getLastLoadedUrl());
        // VideoRead events on the default bus call back into the page: "1" leads to doubleGold()
        // and "2" to taskSuccess(). Both are polled because the call need not happen before post
        // returns.
        EventBus.getDefault().post(new GotoClass.VideoRead("1"));
        assertTrue(AppDriver.runUntil(() -> "javascript:doubleGold()".equals(web.getLastLoadedUrl())));
        EventBus.getDefault().post(new GotoClass.VideoRead("2"));
        assertTrue(AppDriver.runUntil(() -> "javascript:taskSuccess()".equals(web.getLastLoadedUrl())));
    }
}
