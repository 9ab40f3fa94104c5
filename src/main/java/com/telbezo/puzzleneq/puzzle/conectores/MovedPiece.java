/*
 * Records one puzzle piece move as a piece number and its final position, both kept as strings.
 */
package com.telbezo.puzzleneq.puzzle.conectores;

public class MovedPiece {
    /**
     * Has no setter, so the piece number is fixed once constructed while finalPosition can be
     * changed.
     */
    private String pieceNumber;
    private String finalPosition;

    public MovedPiece(String pieceNumber, String finalPosition) {
        this.pieceNumber = pieceNumber;
        this.finalPosition = finalPosition;
    }

    public String getPieceNumber() {
        return pieceNumber;
    }

    public String getFinalPosition() {
        return finalPosition;
    }

    public void setFinalPosition(String finalPosition) {
        this.finalPosition = finalPosition;
    }
}
