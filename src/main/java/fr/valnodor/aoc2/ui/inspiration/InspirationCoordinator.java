package fr.valnodor.aoc2.ui.inspiration;

/** Coordinator of the inspiration tab. */
public interface InspirationCoordinator {
}
