/*
 * Writes an uploaded file to the image folder under a fresh UUID name and returns the URL path for
 * that name, turning I/O errors into unchecked exceptions.
 */
package velravia.today.lekha_admin.common.file;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

public class FileService {
    // the folder that ImagesController.serveImage reads
    public static final String IMAGE_DIR = "src/main/resources/static/upload/images/";
    public static final String IMAGE_URL = "/api/v1/upload/images/";

    /**
     * Stores the file under a new unique name
     * @return the URL that serves it
     */
    public static String uploadFile(MultipartFile file) {
        String extension = StringUtils.getFilenameExtension(file.getOriginalFilename());
        // A client name of "photo.PNG" gives "<uuid>.PNG"; a null name, or one without an
        // extension, leaves just the UUID.
        String name = UUID.randomUUID() + (extension == null ? "" : "." + extension);
        try {
            // Creates any missing folders and does nothing if they already exist; the relative
            // path resolves against the working directory.
            Path dir = Files.createDirectories(Paths.get(IMAGE_DIR));
            file.transferTo(dir.resolve(name).toAbsolutePath());
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to store image " + file.getOriginalFilename(), e);
        }
        return IMAGE_URL + name;
    }
}
