/*
 * Singleton property reference to ImovelDto.tipoCdsImovelId whose getter signature declares a
 * boxed Long, for callers that need a property object.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.ImovelDto
import kotlin.jvm.internal.PropertyReference1Impl

internal object PinosTerritorioQueryGetSelectTipoCdsImovelId : PropertyReference1Impl(
    ImovelDto::class.java,
    "tipoCdsImovelId",
    "getTipoCdsImovelId()Ljava/lang/Long;",
    0
) {
    /**
     * The cast throws for null or non-ImovelDto receivers.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as ImovelDto).tipoCdsImovelId
    }
}
