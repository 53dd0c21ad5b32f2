package operation

/**
 * What a pipeline step does: [PureOperation] computes from its input alone, [IoOperation] reads or
 * resolves something outside the process.
 */
sealed class OperationKind

object PureOperation : OperationKind()

object IoOperation : OperationKind()

/**
 * A deferred computation built from described steps (pipeline.describe, step, chain). Nothing runs
 * until the compiled operation is invoked; [steps] lists each step's kind and description in order.
 */
class Operation<T>(
    val steps: List<Pair<OperationKind, String>>,
    val run: suspend () -> T,
)
