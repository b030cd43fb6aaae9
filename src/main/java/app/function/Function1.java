/*
 * Generic one-argument function type, letting callers pass behavior as a value.
 */
package app.function;

public interface Function1<Param1T,ReturnT> {
	ReturnT apply(Param1T param);
}
