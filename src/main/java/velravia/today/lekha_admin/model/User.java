/*
 * JPA entity for an application user with login fields, profile details, a boolean status and one
 * role.
 */
package velravia.today.lekha_admin.model;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.sql.Timestamp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "users")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class User {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private String username;
    private String password;
    private String name;
    private String phone;
    private String address;
    private Timestamp dob;
    private String img;
    private String sex;
    private boolean status;
    /**
     * The role is nullable here, but UserDetailsImp and UserProfileDTO read its name, so a user
     * without one fails there.
     */
    @ManyToOne
    private Role role;
}
