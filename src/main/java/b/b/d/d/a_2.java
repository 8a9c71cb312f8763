package b.b.d.d;

import b.b.d.b.a.g;
import b.b.d.b.r;

/**
 * Acceso interno al lector JSON que permite promover el nombre
 * de una llave para leerlo como valor.
 */
final class a_2 extends r {

    /**
     * Permite promover el nombre de llave como valor
     *
     * @param in Lector de JSON a Java
     */
    @Override
    public void promoteNameToValue(b_2 in) {
        // Readers of type g handle promotion themselves, so the state code below is skipped for
        // them.
        if (in instanceof g) {
            ((g) in).promoteNameToValue();
            return;
        }

        // A value of 0 in in.peeked means nothing has been peeked yet, so doPeek() computes the
        // code first.
        int p = in.peeked;
        if (p == 0) {
            p = in.doPeek();
        }
        final int state;

        // Cambia el estado de nombre pendiente al estado de valor equivalente
        if (p == 13) {
            state = 9;
        } else if (p == 12) {
            state = 8;
        } else if (p == 14) {
            state = 10;
        } else {
            // Only codes 12, 13 and 14 can be promoted. Any other code throws and leaves in.peeked
            // unchanged.
            throw new IllegalStateException("Expected a name but was " + in.peek() + "  at line "
                    + in.getLineNumber() + " column " + in.getColumnNumber());
        }

        // Only the peek state is replaced, so the next read takes the pending name through the
        // mapped value state.
        in.peeked = state;
    }
}
