/*
 * Holds the identification data of a SINAN notification as an immutable data class of plain values
 * and SINAN enums, with no validation or behaviour of its own.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

import br.ufsc.bridge.pec.model.sinan.enums.GestanteSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.IdentidadeGeneroSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.MotivoAusenciaCpfSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.OrientacaoSexualSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.PovoComunidadeTradicionalSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.RacaCorSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.SexoSinanEnum
import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import java.time.LocalDate

/**
 * Only seven properties must be non-null: dataNotificacao, estrangeiro, nomeCidadao,
 * dataNascimento, sexo, racaCor and membroPovoTradicional. Every other field accepts null, and
 * nothing here links a null cpf to motivoAusenciaCpf or ties the aldeia-related fields to one
 * another. As a data class, its equals, hashCode and copy use all properties.
 */
data class DadosIdentificacaoSinanConteudoDto(
    val dataNotificacao: LocalDate,
    val cpf: String?,
    val motivoAusenciaCpf: MotivoAusenciaCpfSinanEnum?,
    val cns: String?,
    val estrangeiro: SimNaoSinanEnum,
    val codigoPaisNascimento: Int?,
    val nomeCidadao: String,
    val nomeSocial: String?,
    val nomeMae: String?,
    val nomePai: String?,
    val dataNascimento: LocalDate,
    val sexo: SexoSinanEnum,
    val orientacaoSexual: OrientacaoSexualSinanEnum?,
    val identidadeGenero: IdentidadeGeneroSinanEnum?,
    val racaCor: RacaCorSinanEnum,
    val codigoEtnia: String?,
    val viveAldeado: SimNaoSinanEnum?,
    val dseiId: Long?,
    val poloBaseId: Long?,
    val aldeiaId: Long?,
    val membroPovoTradicional: SimNaoSinanEnum,
    val povoTradicional: PovoComunidadeTradicionalSinanEnum?,
    val gestante: GestanteSinanEnum?,
)
