/*
 * Pairs a start square and a finish square; a castling is told as two of these.
 */
package chess.model;

public record Move(Coordinate start, Coordinate finish) {
    public Coordinate getStart() { return start; }

    public Coordinate getFinish() { return finish; }
}
