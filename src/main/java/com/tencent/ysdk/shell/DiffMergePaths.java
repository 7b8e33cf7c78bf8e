/*
 * Derives a diff merge's working file paths from one base path by suffix, e.g. base "/d/x" gives
 * "/d/x.merging", "/d/x.oldEntry" and "/d/x.newEntry"; the target path is kept as given.
 */
package com.tencent.ysdk.shell;

public class DiffMergePaths {
    private final String oldEntryPath;
    private final String newEntryPath;
    private String targetPath;
    private String mergingPath;

    public DiffMergePaths(String targetPath, String basePath) {
        this.targetPath = targetPath;
        this.mergingPath = basePath + ".merging";
        this.oldEntryPath = basePath + ".oldEntry";
        this.newEntryPath = basePath + ".newEntry";
        String diffPatchPath = basePath + ".diffEntry";
    }

    public String getMergingPath() {
        return mergingPath;
    }

    public String getNewEntryPath() {
        return newEntryPath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getOldEntryPath() {
        return oldEntryPath;
    }
}
