/*
 * Stores the service client given by a subclass constructor in a public field that subclass
 * methods call directly.
 */
package fr.valnodor.aoc2.data;

/**
 * Base of the repositories that talk to one service call; T is the remote model the repository serves.
 */
public abstract class BaseSimpleRepository<S, T> implements BaseSimpleRepositoryInterface {
    public S serviceCall;

    public BaseSimpleRepository(S serviceCall) {
        this.serviceCall = serviceCall;
    }
}
