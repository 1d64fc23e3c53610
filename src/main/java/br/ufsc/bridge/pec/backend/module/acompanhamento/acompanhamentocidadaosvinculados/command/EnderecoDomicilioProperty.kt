/*
 * Wraps the enderecoDomicilio getter of ImpressaoAcompanhamentoCidadaosVinculadosDto as a
 * one-receiver property reference, whose signature string names a getter returning
 * EnderecoDomicilio.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.ImpressaoAcompanhamentoCidadaosVinculadosDto
import kotlin.jvm.internal.PropertyReference1Impl

object EnderecoDomicilioProperty : PropertyReference1Impl(
    ImpressaoAcompanhamentoCidadaosVinculadosDto::class.java,
    "enderecoDomicilio",
    "getEnderecoDomicilio()Lbr/ufsc/bridge/pec/model/acompanhamentocidadaosvinculados/endereco/EnderecoDomicilio;",
    0
) {
    /**
     * Returns the household address as stored, and a receiver of any other type makes the cast
     * throw.
     */
    override fun get(receiver: Any?): Any? =
        (receiver as ImpressaoAcompanhamentoCidadaosVinculadosDto).enderecoDomicilio
}
