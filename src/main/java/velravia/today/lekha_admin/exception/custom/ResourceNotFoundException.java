/*
 * Unchecked exception for a lookup that finds nothing, as RoleService raises.
 */
package velravia.today.lekha_admin.exception.custom;

public class ResourceNotFoundException extends RuntimeException {
    public ResourceNotFoundException(String message) {
        super(message);
    }
}
