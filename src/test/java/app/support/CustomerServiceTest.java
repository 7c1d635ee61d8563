/*
 * Drives the customer-service screens end to end through GameLauncher commands against its
 * in-process backend, which records each request by path. One test files a ticket and checks form
 * validation, the chosen type, the reply chat, an image reply from the gallery, the resolved
 * confirmation and the star rating. The other uploads pictures from content Uris that have no file
 * path, from both the ticket form and the chat. Views are looked up by id name and assertions read
 * the last request sent to an endpoint, so each step relies on the earlier ones having reached the
 * backend.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import host.Device;
import host.GameLauncher;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Customer service (MiaSdk.OpenCustomerServiceCenter): tickets, chat, image, resolved, rating. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerServiceTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own launcher and backend.
     */
    private final GameLauncher game = new GameLauncher();

    private int chatRows() throws InterruptedException {
        // Counts adapter items rather than child views, so rows scrolled out of view still count.
        return ((RecyclerView) game.find("rv_chat", 0)).getAdapter().getItemCount();
    }

    /** Whether the first shown ImageView with that id comes to draw the gallery's blue (about, after compression). */
    private boolean showsGalleryBlue(String idName) throws InterruptedException {
        // Loading and decoding the picture finishes asynchronously, so this settles and checks up
        // to 20 times before giving up.
        for (int i = 0; i < 20; i++) {
            GameLauncher.settle();
            Drawable drawable = ((ImageView) game.find(idName, 0)).getDrawable();
            // A drawable that is not yet a BitmapDrawable, such as a placeholder, counts as pixel
            // 0, which fails the colour check.
            int pixel = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
            // Thresholds are used instead of an exact colour because compression can shift the
            // channels: red must be below 60 and blue above 170.
            if (Color.red(pixel) < 60 && Color.blue(pixel) > 170) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> last(List<Map<String, String>> requests) {
        // Expects at least one recorded request. An endpoint never called makes get(-1) throw
        // IndexOutOfBoundsException.
        return requests.get(requests.size() - 1);
    }

    @Test
    public void ticketCreateListChatImageResolvedAndRating() throws Exception {
        game.start();
        game.command("MiaSdk.Login()");
        game.command("MiaSdk.OpenCustomerServiceCenter()");
        // A freshly logged-in account starts with no tickets.
        assertEquals(0, ((ListView) game.find("lv_cs", 0)).getAdapter().getCount());
        game.command("tap iv_edit");
        game.command("tap btn_next");
        assertEquals(game.string("title_not_null"), game.tip());
        game.command("tap cb_List");                   // the type popup; its last row is type 8
        game.command("tap ll_feedback 7");             // scrolled to
        assertEquals("8.Other", game.text("tv_feedback"));
        game.command("type et_title Lost gems");
        game.command("tap btn_next");
        assertEquals(game.string("content_not_null"), game.tip());
        game.command("type et_content My gems vanished.");
        game.command("tap btn_next");
        // The picked row's type reaches the backend as the string "8".
        assertEquals("8", last(game.backend.requests("/sdk/ticket/create")).get("type"));

        assertEquals(1, ((ListView) game.find("lv_cs", 0)).getAdapter().getCount());   // the list again
        assertEquals("Lost gems", game.text("tv_reply_title"));
        game.command("tap lv_cs 0");
        assertEquals(2, chatRows());                   // the ticket and support's answer
        assertTrue(game.find("ll_problem_tip", 0).isShown());
        assertTrue(game.find("iv_right_head_portrait", 0).getBackground() != null);   // the player's placeholder
        game.command("tap btn_submit");
        // An empty message is refused with the reply_submit_fail tip, and the chat stays at two
        // rows.
        assertEquals(game.string("reply_submit_fail"), game.tip());
        game.command("type et_msg Still missing");
        game.command("tap btn_submit");
        assertEquals(3, chatRows());
        assertEquals("Still missing", last(game.backend.requests("/sdk/ticket/reply")).get("content"));

        game.command("tap iv_pic");                    // the gallery answers through AppActivity.onActivityResult
        assertEquals(game.string("upload_success"), game.tip());
        Map<String, String> image = last(game.backend.requests("/sdk/ticket/reply"));
        assertEquals("2", image.get("type"));
        // The image reply is sent with type 2, and its content is the URL the backend gave the
        // upload. This is the first image, so the URL ends in /1.
        assertEquals(game.backend.baseUrl() + "/sdk/ticket/image/1", image.get("content"));
        assertEquals(4, chatRows());
        assertTrue(showsGalleryBlue("iv_right_msg"));   // the picture loaded and shown, not the placeholder

        game.command("tap tv_yes");
        // Tapping yes sends is_resolved as "2".
        assertEquals("2", last(game.backend.requests("/sdk/ticket/confirm")).get("is_resolved"));
        View rating = game.find("ll_rb", 0);          // shown once the server took the yes
        // The rating tap sends star_count "4", and the rating row is hidden afterwards.
        game.command("tap rb 4");
        assertEquals("4", last(game.backend.requests("/sdk/ticket/evaluation")).get("star_count"));
        assertFalse(rating.isShown());
    }

    @Test
    public void picturesWithoutAFilePathUploadFromTheFormAndTheChat() throws Exception {
        game.start();
        game.command("MiaSdk.Login()");
        game.command("MiaSdk.OpenCustomerServiceCenter()");
        // Both Uris come from Device.sharedImage under the two authorities, so the upload has to
        // read them through the resolver rather than a file path.
        Uri[] pictures = {Device.sharedImage(game.activity, "com.example.files", "images/IMG_0001.png"),   // no _data column
                Device.sharedImage(game.activity, "com.android.providers.downloads.documents", "document/msf:12")};
        game.command("tap iv_edit");
        for (Uri picture : pictures) {
            // The launcher answers the next picture request with this Uri.
            game.gallery = picture;
            game.command("tap ll_select_pic");
            assertEquals("Upload successful", game.tip());
        }
        game.command("type et_title Lost gems");
        game.command("type et_content My gems vanished.");
        game.command("tap btn_next");
        game.command("tap lv_cs 0");
        for (Uri picture : pictures) {
            game.gallery = picture;
            game.command("tap iv_pic");
            assertEquals(game.string("upload_success"), game.tip());
        }
        // Two form uploads and two chat uploads make four images, so the last reply points at /4.
        assertEquals(game.backend.baseUrl() + "/sdk/ticket/image/4", last(game.backend.requests("/sdk/ticket/reply")).get("content"));
    }
}
