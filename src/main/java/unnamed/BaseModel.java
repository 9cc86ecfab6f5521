package unnamed;

/**
 * Common base of the app's server models.
 */
public abstract class BaseModel {
}
