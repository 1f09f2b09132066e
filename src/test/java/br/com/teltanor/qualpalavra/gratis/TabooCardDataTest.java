/*
 * Checks the deck's shape: 998 cards, each a word followed by five forbidden words, none of them
 * blank.
 */
package br.com.teltanor.qualpalavra.gratis;

import static org.junit.Assert.*;

import game.cards.TabooCardData;

import org.junit.Test;

public class TabooCardDataTest {

    @Test
    public void cadaCartaTemPalavraECincoProibidas() {
        String[][] baralho = TabooCardData.getCards();
        assertEquals(998, baralho.length);
        for (String[] carta : baralho) {
            // Each failure message names the card, by all its words or by its main word.
            assertEquals(String.join(", ", carta), 6, carta.length);
            for (String palavra : carta) {
                assertFalse(carta[0], palavra.trim().isEmpty());
            }
        }
    }
}
