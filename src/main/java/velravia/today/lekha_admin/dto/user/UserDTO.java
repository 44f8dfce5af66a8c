/*
 * Copies every User field except password and role, so neither reaches a response built from it;
 * helpers map lists and pages.
 */
package velravia.today.lekha_admin.dto.user;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.data.domain.Page;

import lombok.AllArgsConstructor;
import lombok.Getter;
import velravia.today.lekha_admin.model.User;

@Getter
@AllArgsConstructor
public class UserDTO {
    private long id;
    private String username;
    private String name;
    private String phone;
    private String address;
    private Timestamp dob;
    private String img;
    private String sex;
    private boolean status;

    public static UserDTO build(User u) {
        // The id is unboxed into a primitive long, so a user without an id throws
        // NullPointerException here; dob stays a Timestamp as stored.
        return new UserDTO(u.getId(), u.getUsername(), u.getName(), u.getPhone(), u.getAddress(), u.getDob(),
                u.getImg(), u.getSex(), u.isStatus());
    }

    public static List<UserDTO> buildList(List<User> users) {
        return users.stream().map(UserDTO::build).toList();
    }

    public static Page<UserDTO> buildPage(Page<User> page) {
        return page.map(UserDTO::build);
    }
}
