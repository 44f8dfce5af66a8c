/*
 * Exposes login, registration and current-user lookup under /api/v1/auth, handing each request to
 * the authentication service and wrapping its result for HTTP. Login and register bodies are
 * bean-validated before the service runs, so invalid input is rejected without reaching it. Login
 * and register answers go through ResponseHandler.success, while /me returns the service result
 * as-is.
 */
package velravia.today.lekha_admin.controller;

import jakarta.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import velravia.today.lekha_admin.config.jwt.JwtUtils;
import velravia.today.lekha_admin.dto.ResponseHandler;
import velravia.today.lekha_admin.dto.user.AuthDTO;
import velravia.today.lekha_admin.dto.user.UserInputDTO;
import velravia.today.lekha_admin.service.AuthenthicationService;

@RestController
@RequestMapping("/api/v1/auth")
@CrossOrigin(origins = "*")
public class AuthController {

	@Autowired
	AuthenticationManager authenticationManager;

	@Autowired
	private AuthenthicationService authService;

	@Autowired
	JwtUtils jwtUtils;

	@PostMapping("/login")
	public ResponseEntity<?> login(@RequestBody @Valid AuthDTO auth) {
		// The service result becomes the payload of a 200 envelope; any exception the service
		// throws propagates out of this method instead.
		return ResponseEntity.ok(ResponseHandler.success("Logged in success", HttpStatus.OK.value(), authService.login(auth)));
	}

	@PostMapping("/register")
	public ResponseEntity<?> registerUser(@RequestBody @Valid UserInputDTO userDTO) {
		// Registration answers 201 Created, with the same status code repeated inside the
		// envelope.
		return ResponseEntity.status(HttpStatus.CREATED)
				.body(ResponseHandler.success("User registered", HttpStatus.CREATED.value(), authService.register(userDTO)));
	}

	@GetMapping("/me")
	public ResponseEntity<?> getMe() {
		return ResponseEntity.status(HttpStatus.OK).body(authService.getCurrentAuthUser());
	}
}
