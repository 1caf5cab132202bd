package com.ralrabex.images;

import java.awt.Component;

/**
 * Holds only the Images owner given at construction. The field is final, so a component stays tied
 * to one owner for its lifetime.
 */
class TrackerComponent extends Component{
    /*--------------------------------------------------------------------------*/
    /*------------------------*/
    /*   Instance Fields      */
    /*------------------------*/
    final Images owner;
    /*--------------------------------------------------------------------------*/
    /**
     * Creates a component bound to the given Images owner.
     */
    TrackerComponent(Images owner) {
        super();
        this.owner = owner;
    }
    /* end of constructor */
    /*--------------------------------------------------------------------------*/
} /* end of class TrackerComponent */
