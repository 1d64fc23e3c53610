/*
 * Holds one record of identification fields as an immutable Kotlin data class, so instances
 * compare by value and change only through copy. Dates are LocalDate values, coded answers use the
 * Sinan enums, and the other values are plain strings. Nothing here checks fields against each
 * other or derives one from another, so idade is stored as given, apart from dataNascimento.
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
 * Every property is nullable. The first 22 must be passed explicitly, while the six trailing Long
 * ids default to null and can be left out. For example, copy(etniaId = 5) changes only that id.
 */
data class DadosIdentificacaoSinanDto(
    val dataNotificacao: LocalDate?,
    val cpf: String?,
    val motivoAusenciaCpf: MotivoAusenciaCpfSinanEnum?,
    val estrangeiro: SimNaoSinanEnum?,
    val cns: String?,
    val passaporte: String?,
    val nome: String?,
    val nomeSocial: String?,
    val nomeFiliacao1: String?,
    val nomeFiliacao2: String?,
    val dataNascimento: LocalDate?,
    val idade: String?,
    val sexo: SexoSinanEnum?,
    val orientacaoSexual: OrientacaoSexualSinanEnum?,
    val identidadeGenero: IdentidadeGeneroSinanEnum?,
    val racaCor: RacaCorSinanEnum?,
    val codigoEtnia: String?,
    val etnia: String?,
    val viveAldeado: SimNaoSinanEnum?,
    val membroPovoComunidadeTradicional: SimNaoSinanEnum?,
    val povoComunidadeTradicional: PovoComunidadeTradicionalSinanEnum?,
    val gestante: GestanteSinanEnum?,
    val paisNascimentoId: Long? = null,
    val municipioNascimentoId: Long? = null,
    val etniaId: Long? = null,
    val dseiId: Long? = null,
    val poloBaseId: Long? = null,
    val aldeiaId: Long? = null,
)
