/*
 * Maps file names onto a storage directory built from rootPath and directoryName, which subclasses
 * fill in along with getDataAreaInfo. resolveFile is the common entry point: it checks readiness
 * and the name rule, then adds an application or disc sub-directory for public files depending on
 * the concrete subclass. createFile, openWriter and getFilePath each call resolveFile first for
 * its checks, then create, open or return the file. getBasePath builds the same directory with no
 * checks at all.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import org.bluray.storage.DataAreaInfo;
import org.bluray.storage.StorageManager;

public abstract class BaseStorage {

    /**
     * Set by subclasses; this constructor leaves it and directoryName null.
     */
    protected String rootPath;
    protected StorageManager storageManager;
    protected String directoryName;

    public abstract DataAreaInfo getDataAreaInfo();


    protected BaseStorage() {

        this.storageManager = StorageManager.getInstance();

    }


    /**
     * Resolves a file name against the storage directory, optionally inside the
     * application or disc sub-directory.
     */
    public File resolveFile(String fileName, boolean isPublic) throws LocatorException, FileLocationException {

        File file = new File(fileName);

        checkAvailable(file);

        String basePath = rootPath + File.separator + directoryName;


        // Public files get a per-application folder, created on demand, for FileLocator storages,
        // or a per-disc folder for DiscStorage; other subclasses and all private files stay in
        // rootPath/directoryName. Example: rootPath /r, directoryName d and a public FileLocator
        // give /r/d/<APP_ID>/name.
        if (isPublic) {


            if (this instanceof FileLocator) {

                basePath += File.separator + Platform.APP_ID;

                File appDir = new File(basePath);
                if (!appDir.exists()) {
                    appDir.mkdirs();

                }
            }
            else if (this instanceof DiscStorage) {

                basePath += File.separator + Platform.DISC_ID;

            }

        }

        Logger.log(File.separator + fileName, 40);

        return new File(basePath, fileName);

    }

    private void checkAvailable(File path) throws LocatorException, FileLocationException {

        if (!isReady()) {

            throw new FileLocationException("Device not ready or unavailable");

        }

        validateFileName(path);

    }

    /**
     * Enforces 8.3 file names, except for FileLocator storages.
     */
    private void validateFileName(File path) {

        // FileLocator storages accept any name; every other storage must fit an 8.3 form.
        if (this instanceof FileLocator) {

            return;

        }

        String fileName = path.getName();

        if (fileName == null) {

            return;

        }

        // Empty tokens are skipped, so ".txt" is checked as a name "txt" with no extension.
        // Example: "report.txt" passes (6 and 3 characters), "longname1.txt" fails on 9
        // characters, and "a.b.c" fails at its third token.
        StringTokenizer st = new StringTokenizer(fileName, ".", false);

        int index = 0;

        while (st.hasMoreTokens()) {

            if (index == 0) {


                if (st.nextToken().length() > 8) {

                    throw new LocatorException("Filename length should be less than or equal 8 characters");

                }

            }

            else if (index == 1) {

                if (st.nextToken().length() > 3) {

                    throw new LocatorException("Extension length should be less than or equal 3 characters");

                }

            }

            else {

                throw new LocatorException("Illegal filename");

            }


            index++;

        }

    }


    public File createFile(String fileName, boolean isPublic) throws LocatorException, FileLocationException {


        File file = resolveFile(fileName, isPublic);

        // Creation failures are logged and swallowed, so the returned File may not exist and the
        // return value does not tell the caller.
        if (!file.exists()) {

            try {

                if (!file.getParentFile().exists()) {

                    file.getParentFile().mkdirs();

                }

                file.createNewFile();

            }
            catch (Exception e) {
                Logger.log("Create File Exception: " + e.toString(), 100);
                e.printStackTrace();

            }

        }

        return file;

    }


    public FileWriter openWriter(String fileName, boolean isPublic, boolean append) throws IOException {

        // Called only for its readiness and name checks; the path is rebuilt below and passed to
        // Logger.prepareDirectory before the writer opens.
        resolveFile(fileName, isPublic);

        String basePath = rootPath + File.separator + directoryName;

        if (isPublic) {

            if (this instanceof FileLocator) {

                basePath += File.separator + Platform.APP_ID;

            }

            else if (this instanceof DiscStorage) {

                basePath += File.separator + Platform.DISC_ID;

            }

        }

        Logger.prepareDirectory(basePath);

        // With append false the FileWriter truncates an existing file; with true it writes at the
        // end.
        return new FileWriter(basePath + File.separator + fileName, append);

    }


    public File resolveAppFile(String fileName) throws LocatorException, FileLocationException {

        return resolveFile(fileName, true);

    }


    public String getFilePath(String fileName, boolean isPublic) throws LocatorException, FileLocationException {

        // The result is discarded; this call only runs the checks, which can throw before any path
        // is returned.
        resolveFile(fileName, isPublic);

        String basePath = rootPath + File.separator + directoryName;

        if (isPublic) {

            if (this instanceof FileLocator) {

                basePath += File.separator + Platform.APP_ID;

            }

            else if (this instanceof DiscStorage) {

                basePath += File.separator + Platform.DISC_ID;

            }

        }

        Logger.prepareDirectory(basePath);

        return basePath + File.separator + fileName;

    }

    /**
     * Builds the same directory as resolveFile but without the readiness or name checks and
     * without creating any folder.
     */
    public String getBasePath(boolean isPublic) {

        String basePath = rootPath + File.separator + directoryName;

        if (isPublic) {

            if (this instanceof FileLocator) {

                basePath += File.separator + Platform.APP_ID;

            }

            else if (this instanceof DiscStorage) {

                basePath += File.separator + Platform.DISC_ID;

            }

        }

        return basePath;

    }

    /**
     * Always true here; a subclass can override it so that every resolve call fails with
     * FileLocationException.
     */
    public boolean isReady() {


        return true;

    }

}
