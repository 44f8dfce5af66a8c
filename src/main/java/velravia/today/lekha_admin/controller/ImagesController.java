/*
 * Serves stored images from a fixed directory on disk, accepts multipart uploads through
 * FileService, and answers the root path with a text banner. Reads resolve the requested name
 * against src/main/resources/static/upload/images/ relative to the working directory. Uploads
 * return the URL that FileService produces.
 */
package velravia.today.lekha_admin.controller;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import velravia.today.lekha_admin.common.file.FileService;
import velravia.today.lekha_admin.exception.custom.ResourceNotFoundException;

@RestController
@CrossOrigin(origins = "*")
public class ImagesController {

	/**
	 * The :.+ pattern lets the variable keep dots, so a name like photo.png reaches the method
	 * with its extension instead of being cut at the last dot.
	 */
	@GetMapping("/api/v1/upload/images/{imageName:.+}")
	public ResponseEntity<byte[]> serveImage(@PathVariable String imageName) throws IOException {
		Path baseDir = Paths.get("src/main/resources/static/upload/images/").toAbsolutePath().normalize();
		// Normalizing after resolve collapses segments such as ../, and the startsWith check below
		// then serves only files whose final path is still under baseDir; a name like
		// ../secret.txt ends up outside it and gets the not-found error.
		Path imagePath = baseDir.resolve(imageName).normalize();

		// Check if the file exists
		if (imagePath.startsWith(baseDir) && Files.exists(imagePath)) {
			// Read the image bytes
			byte[] imageBytes = Files.readAllBytes(imagePath);
			// Set response headers
			HttpHeaders headers = new HttpHeaders();
			// Every served file is labeled image/png, whatever its actual format.
			headers.setContentType(MediaType.IMAGE_PNG); // Adjust content type based on your image type
			// Return the image with appropriate headers and status code
			return new ResponseEntity<>(imageBytes, headers, HttpStatus.OK);
		} else {
			// File not found
			throw new ResourceNotFoundException("image: " + imageName + " not found");
		}
	}

	@PostMapping("/api/v1/upload/images")
	public ResponseEntity<?> uploadImage(@RequestPart("image") MultipartFile file) {

		// An empty part returns 400 before FileService is called.
		if(file.isEmpty()) return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(Map.of("status", HttpStatus.BAD_REQUEST.value(), "messgae", "File not include or not support"));

		String imageUrl = FileService.uploadFile(file);

		// The keys status, messgae and ImageUrl, spelled as written, form the response body that
		// clients read.
		return ResponseEntity.ok().body(Map.of("status", HttpStatus.OK.value(), "messgae", "Image successfully added", "ImageUrl", imageUrl));
	}

    @GetMapping("/")
    public ResponseEntity<?> root() {
		// The root endpoint returns this fixed multi-line text as the body, with no service
		// involved.
		String s = "     _______________________________________\n" +
				"    / You have reached the forbidden realm! \\\n" +
				"    | Beware, for darkness lurks within!    |\n" +
				"    \\ moooo!                               /\n" +
				"      --------------------------------------\n" +
				"                ^__^\n" +
				"                (xx) _______\n" +
				"                (__) ~~~~~~ ) \\\n" +
				"                 V  ||----w |\n" +
				"                    ||     ||\n" +
				"       ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n";
        return ResponseEntity.ok().body(s);
    }


}
