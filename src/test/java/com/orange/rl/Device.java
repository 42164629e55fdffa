package com.orange.rl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Host part (Robolectric) of the app update: what a device has and Robolectric lacks. setUp records the
 * installed app's signatures from its APK (the build signs app.ap_) and adds a package installer; the app
 * may not install apps until the user allows it, as on a new install; ShadowStrictJarFile (robolectric.properties)
 * gives StrictJarFile its native zip access through java.util.zip, so Android's own signature check runs.
 */
public final class Device {

    public static void setUp(Application app) throws Exception {
        PackageManager pm = app.getPackageManager();
        // Robolectric answers the installed APK's own path with its record (no signatures): read a copy.
        Path apk = Files.copy(Paths.get(app.getPackageCodePath()), Files.createTempFile("installed", ".apk"), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                pm.getPackageArchiveInfo(apk.toString(), PackageManager.GET_SIGNATURES).signatures;
        shadowOf(pm).setCanRequestPackageInstalls(false);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(pm).addActivityIfNotPresent(installer);
        shadowOf(pm).addIntentFilterForActivity(installer, new IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive"));
    }

    @Implements(className = "android.util.jar.StrictJarFile", isInAndroidSdk = false)
    public static class ShadowStrictJarFile {
        private static final Map<Long, Object> OPEN = new ConcurrentHashMap<>();
        private static final AtomicLong IDS = new AtomicLong();
        @RealObject
        private Object real;

        @Implementation
        protected static long nativeOpenJarFile(String name, int fd) throws IOException {
            long id = IDS.incrementAndGet();
            OPEN.put(id, new ZipFile(name));
            return id;
        }

        @Implementation
        protected static long nativeStartIteration(long handle, String prefix) {
            long id = IDS.incrementAndGet();
            OPEN.put(id, ((ZipFile) OPEN.get(handle)).stream().filter(e -> prefix == null || e.getName().startsWith(prefix)).iterator());
            return id;
        }

        @Implementation
        @SuppressWarnings("unchecked")
        protected static ZipEntry nativeNextEntry(long iteration) {
            Iterator<ZipEntry> entries = (Iterator<ZipEntry>) OPEN.get(iteration);
            if (entries.hasNext()) return entries.next();
            OPEN.remove(iteration);
            return null;
        }

        @Implementation
        protected static ZipEntry nativeFindEntry(long handle, String name) {
            return ((ZipFile) OPEN.get(handle)).getEntry(name);
        }

        @Implementation
        protected static void nativeClose(long handle) throws IOException {
            ((ZipFile) OPEN.remove(handle)).close();
        }

        @Implementation
        protected InputStream getZipInputStream(ZipEntry entry) throws IOException {
            long handle = ReflectionHelpers.getField(real, "nativeHandle");
            return ((ZipFile) OPEN.get(handle)).getInputStream(entry);
        }
    }
}
