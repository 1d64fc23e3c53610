/*
 * Holds the identification data of a SINAN notification as one immutable value. Every field is
 * nullable and has no default, so a caller must pass all of them, using null for any that are
 * absent. Being a data class, it gets value-based equals, hashCode, toString and copy.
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
 * The constructor accepts any mix of values and checks no relation between fields; for example,
 * cpf and naoPossuiCpf may both be set. Likewise, idade is stored as given and is never derived
 * from dataNascimento.
 */
data class DadosIdentificacaoSinanInput(
    val dataNotificacao: LocalDate?,
    val cpf: String?,
    val naoPossuiCpf: Boolean?,
    val motivoAusenciaCpf: MotivoAusenciaCpfSinanEnum?,
    val estrangeiro: SimNaoSinanEnum?,
    val cns: String?,
    val paisNascimentoId: Long?,
    val municipioNascimentoId: Long?,
    val nome: String?,
    val nomeSocial: String?,
    val nomeFiliacao1: String?,
    val desconheceNomeMae: Boolean?,
    val nomeFiliacao2: String?,
    val desconheceNomePai: Boolean?,
    val dataNascimento: LocalDate?,
    val idade: String?,
    val sexo: SexoSinanEnum?,
    val orientacaoSexual: OrientacaoSexualSinanEnum?,
    val identidadeGenero: IdentidadeGeneroSinanEnum?,
    val racaCor: RacaCorSinanEnum?,
    val etniaId: Long?,
    val viveAldeado: SimNaoSinanEnum?,
    val dseiId: Long?,
    val poloBaseId: Long?,
    val aldeiaId: Long?,
    val membroPovoComunidadeTradicional: SimNaoSinanEnum?,
    val povoComunidadeTradicional: PovoComunidadeTradicionalSinanEnum?,
    val gestante: GestanteSinanEnum?
)
