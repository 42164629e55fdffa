/*
 * Tests ImagePickerUtil's rich-text rendering: each img tag in a string becomes an ImageSpan over
 * its own markup. The first render fetches the https image and reports the cached file through the
 * download listener. The second render shows that fetched file is then used as a local picture.
 * The first-image callback receives the first tag that resolves to a local file.
 */
package com.orange.anquanqi.util;

import static com.orange.rl.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.orange.base.k.DownloadListener;
import com.orange.base.utils.DownLoadUtils;
import com.orange.rl.server.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The diary's rich text: each image tag is drawn as a picture, remote ones once fetched. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerUtilTest {

    @Test
    public void everyTagBecomesAPictureAndAnHttpsOneIsFetchedForTheNextRendering() throws Exception {
        // Started so the https image can be fetched during the first render.
        LocalServer.start();
        String url = "https://m.uczzd.cn/img/thumb_a.png";
        // The cache file is named from the URL's hash code, and deleting it forces the first
        // render to fetch.
        File cached = new File(ImagePickerUtil.diaryPicDir + url.hashCode());
        cached.delete();
        // Four tags: two drawable emoji, one https image and one file path that does not exist.
        String html = "早<img src=\"drawable://emoji_2\"/>午<img src=\"" + url + "\"/>晚<img src=\"file:///nowhere/a.jpg\"/>夜<img src=\"drawable://emoji_3\"/>";
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        List<String> firstImage = new ArrayList<>();
        List<Object> fetched = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onSuccess(DownLoadUtils http, Object path) {
                fetched.add(path);
            }

            @Override
            public void onError(DownLoadUtils http, Exception e) {
                fetched.add(e);
            }
        };

        // The last argument collects the first local image path found; the listener records either
        // the fetched path or the error.
        ImagePickerUtil.loadHtmlImagesAsync(view, html, true, listener, firstImage::add);
        // Waits for both the span text and the fetch result, which arrive separately.
        waitFor(() -> view.getText() instanceof Spanned && !fetched.isEmpty());
        Spanned text = (Spanned) view.getText();
        // The spans only overlay the text, so its characters are still the raw markup.
        assertEquals(html, text.toString());
        // One span for each tag, even for the missing file and the image not yet fetched.
        assertEquals(4, text.getSpans(0, text.length(), ImageSpan.class).length);
        // The last tag's span ends exactly at the end of the text.
        assertEquals(text.length(), text.getSpanEnd(text.getSpans(text.length() - 1, text.length(), ImageSpan.class)[0]));
        // Only the file tag counted on this pass, reported as a path without its scheme; the emoji
        // are not files, and the remote image was not cached yet.
        assertEquals(Collections.singletonList("/nowhere/a.jpg"), firstImage);
        // A single success with the cache path, not an exception.
        assertEquals(Collections.singletonList(cached.getAbsolutePath()), fetched);

        firstImage.clear();
        ImagePickerUtil.loadHtmlImagesAsync(view, html, false, listener, firstImage::add);
        waitFor(() -> !firstImage.isEmpty());
        // Now the fetched copy exists and its tag comes before the file tag, so it is reported
        // first.
        assertEquals(cached.getPath(), firstImage.get(0));
    }
}
