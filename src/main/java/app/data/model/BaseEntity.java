/*
 * Empty abstract base type with no fields or methods.
 */
package app.data.model;

public abstract class BaseEntity {
}
