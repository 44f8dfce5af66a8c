/*
 * Registers users and signs them in with Spring Security. register builds a User from the input,
 * hashes the password, validates the entity through UserService and saves it. login checks the
 * credentials through the AuthenticationManager, stores the result in the current thread's
 * SecurityContext and issues a JWT. getCurrentAuthUser reads the principal back out of that
 * context, so it needs an authentication to be set for the current request.
 */
package velravia.today.lekha_admin.service;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

import velravia.today.lekha_admin.common.date.DateUtil;
import velravia.today.lekha_admin.config.jwt.JwtUtils;
import velravia.today.lekha_admin.config.service.UserDetailsImp;
import velravia.today.lekha_admin.dto.user.AuthDTO;
import velravia.today.lekha_admin.dto.user.LoginSuccessDTO;
import velravia.today.lekha_admin.dto.user.UserDTO;
import velravia.today.lekha_admin.dto.user.UserInputDTO;
import velravia.today.lekha_admin.dto.user.UserProfileDTO;
import velravia.today.lekha_admin.model.Role;
import velravia.today.lekha_admin.model.User;
import velravia.today.lekha_admin.repository.UserRepository;

@Service
public class AuthenthicationService {
    @Autowired private UserRepository userRepository;
    @Autowired private UserService userService;
    @Autowired private PasswordEncoder encoder;
    @Autowired private RoleService roleService;
    @Autowired AuthenticationManager authenticationManager;
    @Autowired JwtUtils jwtUtils;
    /**
     * The role is looked up first, so an unknown role id fails before any User is built. The
     * password is stored only in encoded form, and a null status means active (true).
     */
    public UserDTO register(UserInputDTO dto){
        Role role = roleService._getById(dto.getRoleId());
        var user = User.builder()
                .address(dto.getAddress())
                .dob(DateUtil.stringToSqlTimestamp(dto.getDob()))
                .img(dto.getImg())
                .name(dto.getName())
                .password(encoder.encode(dto.getPassword()))
                .phone(dto.getPhone())
                .sex(dto.getSex())
                .username(dto.getUsername())
                .status(dto.getStatus()==null||dto.getStatus())
                .role(role)
                .build();
        // Validation runs on the built entity before the save, so nothing is persisted when a
        // constraint fails.
        userService.validateUserConstraints(user);
        userRepository.save(user);
        return UserDTO.build(user);
    }
    public LoginSuccessDTO login(AuthDTO auth) {
        // authenticate throws on bad credentials, so the context update and token generation below
        // run only after a successful login.
        Authentication authentication = authenticationManager.authenticate(
                new UsernamePasswordAuthenticationToken(auth.getUsername(), auth.getPassword()));
        SecurityContextHolder.getContext().setAuthentication(authentication);
        String jwt = jwtUtils.generateJwtToken(authentication);
        // The expiry is the current time plus the configured lifetime in milliseconds, formatted
        // by Date.toString. For example, a lifetime of 86400000 gives the same clock time one day
        // later.
        String expire = new Date(new Date().getTime() + jwtUtils.getJjwtExpirationMs()).toString();
        return LoginSuccessDTO.build(expire,
                jwt, expire);
    }
    public UserProfileDTO getCurrentAuthUser() {
        // The cast needs the principal to be a UserDetailsImp, the type set when authentication
        // was established, rather than some other principal type.
        UserDetailsImp user = (UserDetailsImp) SecurityContextHolder.getContext()
                .getAuthentication()
                .getPrincipal();
        // The profile is built from the stored User that matches the principal's username.
        return UserProfileDTO.build(userRepository.findByUsername(user.getUsername()).get());
    }
}
