/*
 * Mutable state holding the last online validation attempt time and the authorized counter-key;
 * both are null until set.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.model

import java.time.Instant

class AutorizacaoContraChave {
    var ultimaTentativaValidacaoOnline: Instant? = null
    var contraChaveAutorizada: ContraChaveAutorizada? = null
}
