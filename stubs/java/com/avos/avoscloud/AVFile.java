// Replacement of the LeanCloud SDK (com.avos.avoscloud): a file saved into the local store's files
// folder; its URL is a file:// URL the app can load back.
package com.avos.avoscloud;

import java.io.File;
import java.io.FileNotFoundException;

public class AVFile {
    private final String name;
    private final File localFile;
    private String url;

    private AVFile(String name, File localFile) {
        this.name = name;
        this.localFile = localFile;
    }

    public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalPath) throws FileNotFoundException {
        File file = new File(absoluteLocalPath);
        if (!file.isFile()) {
            throw new FileNotFoundException(absoluteLocalPath);
        }
        return new AVFile(name, file);
    }

    public void save() throws AVException {
        url = LocalStore.saveFile(name, localFile);
    }

    public String getUrl() {
        return url;
    }
}
