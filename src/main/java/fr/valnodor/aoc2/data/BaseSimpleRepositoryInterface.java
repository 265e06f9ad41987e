/*
 * Empty marker interface implemented by every BaseSimpleRepository.
 */
package fr.valnodor.aoc2.data;

public interface BaseSimpleRepositoryInterface {
}
