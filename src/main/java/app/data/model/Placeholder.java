package app.data.model;

/**
 * A placeholder model class
 */

public class Placeholder {
}
