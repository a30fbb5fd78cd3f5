package mjo.core;

/**
 * Marks the handlers that act on the domain (x) or the range (y) axis of a graph.
 */
interface DomainAndRangeManageable {
}
