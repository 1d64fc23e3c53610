/*
 * Holds one record as an immutable data class, so equals, hashCode, toString and copy are built
 * from all fourteen constructor fields; the class itself adds no behaviour or checks.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.model

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.TipoVisualizacaoBuscaAtivaVacinacaoEnum
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoCidadao
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoDomicilio
import br.ufsc.bridge.pec.model.enums.GrupoAlvoBuscaAtivaVacinacaoEnum
import java.time.LocalDate

/**
 * Callers must pass id, nomeSocialOuNomeCidadao, dataNascimentoCidadao, possuiFCDT, grupoAlvo and
 * tipoVisualizacao; grupoAlvo may be null but, unlike the other nullable fields, has no default.
 */
data class BuscaAtivaVacinacaoDto(
        val id: Long,
        val cidadaoId: Long? = null,
        val nomeSocialOuNomeCidadao: String,
        val dataNascimentoCidadao: LocalDate,
        val cnsCidadao: String? = null,
        val cpfCidadao: String? = null,
        val telefoneResidencial: String? = null,
        val telefoneCelular: String? = null,
        val telefoneContato: String? = null,
        val possuiFCDT: Boolean,
        val enderecoCidadao: EnderecoCidadao? = null,
        val enderecoDomicilio: EnderecoDomicilio? = null,
        val grupoAlvo: GrupoAlvoBuscaAtivaVacinacaoEnum?,
        val tipoVisualizacao: TipoVisualizacaoBuscaAtivaVacinacaoEnum,
)
