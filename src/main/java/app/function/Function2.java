/*
 * Generic two-argument function type, letting callers pass behavior as a value.
 */
package app.function;

public interface Function2<Param1T,Param2T,ReturnT> {
	ReturnT apply(Param1T param1,Param2T param2);
}
