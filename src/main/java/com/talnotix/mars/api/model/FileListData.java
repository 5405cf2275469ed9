/*
 * Payload that holds the list of FileInfo entries under the key files.
 */
package com.talnotix.mars.api.model;

import java.util.List;

public class FileListData {

    public List<FileInfo> files;
}
