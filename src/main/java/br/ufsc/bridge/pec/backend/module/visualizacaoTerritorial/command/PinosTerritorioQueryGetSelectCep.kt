/*
 * Singleton property reference to ImovelDto.cep that carries the property name and getter
 * signature, for callers that need a property object.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto
import kotlin.jvm.internal.PropertyReference1Impl

internal object PinosTerritorioQueryGetSelectCep : PropertyReference1Impl(
    ImovelDto::class.java,
    "cep",
    "getCep()Ljava/lang/String;",
    0
) {
    /**
     * The cast throws for null or non-ImovelDto receivers.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as ImovelDto).cep
    }
}
