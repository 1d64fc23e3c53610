package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model

import br.ufsc.bridge.pec.model.enums.Sexo

import java.time.LocalDate

/**
 * What the checks of problems and conditions read about the attendance and the citizen: the
 * attendance date, the birth date and age, gender identity and sex, the problems the record still
 * has to add to its list, and whether the team shows problem suggestions. Callers destructure it by
 * position, so the first two components stay the dates.
 */
data class ProblemaValidatorStatus(
    val dataInicioAtendimento: LocalDate,
    val dataNascimentoCidadao: LocalDate,
    val idadeCidadaoEmAnos: Long,
    val isIdentidadeGeneroInformada: Boolean,
    val sexoCidadao: Sexo?,
    val problemasObrigatoriosAdicionarLPC: List<CiapCidSugestaoDto>,
    val isTipoEquipeMostraSugestaoProblemas: Boolean,
)
