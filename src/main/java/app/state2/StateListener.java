/*
 * Declares a single-method callback that receives each new StateT value.
 */
package app.state2;

public interface StateListener<StateT>
{
	void onStateUpdate(StateT state);
}
