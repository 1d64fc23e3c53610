/*
 * Bundles one citizen's values for a CSV export: the team, micro-area, home and citizen addresses,
 * documents, name, demographics, phones, update dates and a nested mart object.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model

import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoCidadao
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoDomicilio
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.equipe.EquipeCidadaoVinculacaoEquipe
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo

import java.util.Date

/**
 * Only equipe, possuiFCDT and possuiFCI must be given; every other property defaults to null, so
 * callers pass just what they have. The dates here are java.util.Date, unlike the LocalDate in the
 * last-procedure class.
 */
data class CsvAcompanhamentoCidadaosVinculadosDto(
    val equipe: EquipeCidadaoVinculacaoEquipe,
    val microarea: String? = null,
    val enderecoDomicilio: EnderecoDomicilio? = null,
    val enderecoCidadao: EnderecoCidadao? = null,
    val cpf: String? = null,
    val cns: String? = null,
    val nomeCidadao: String? = null,
    val dataNascimento: Date? = null,
    val sexo: Sexo? = null,
    val identidadeGenero: IdentidadeGeneroDbEnum? = null,
    val racaCor: String? = null,
    val telefoneCelular: String? = null,
    val telefoneResidencial: String? = null,
    val telefoneContato: String? = null,
    val ultimaAtualizacaoCadastral: Date? = null,
    val ultimaAtualizacaoDomiciliar: Date? = null,
    val possuiFCDT: Boolean,
    val possuiFCI: Boolean,
    val mart: AcompanhamentoCidadaosVinculadosMartDto? = null
)
