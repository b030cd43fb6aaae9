package app.model.sport;

/**
 * similar to SportType
 */
public class SportTypeItem extends SportType {
}
