/*
 * Holds one medication prescription record: the citizen, the prescribing professional and their
 * occupation code, the health unit, the drug's identity codes and description, the dosing
 * schedule, and the treatment dates. As a data class, it gets equality, hashing, copy and toString
 * over every constructor property. The two identifier fields are the only mutable ones and start
 * as null, so they can be filled in after construction while everything else stays fixed.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model

import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.gov.bradebex.esus.enums.TipoReceita
import br.ufsc.bridge.pec.backend.module.rnds.rac.model.AplicacaoMedicamentoRndsEnum
import java.time.OffsetDateTime

/**
 * Properties without defaults must be passed at construction; the others default to null. Dosing
 * can be described in several ways: a single dose quantity or separate morning, afternoon and
 * night quantities, and an hour interval or a period interval with its unit. Nothing in this class
 * requires a particular combination to be filled.
 */
data class MedicationRequestRndsDto(
    var uuidPrescricaoMedicamento: String? = null,
    var uuidMedicamento: String? = null,
    val codigoMedicamento: Long,
    val identificacaoCidadao: String,
    val dataAtendimento: OffsetDateTime,
    val cnesUnidadeSaude: String,
    val identificacaoProfissional: String,
    val codigoCboProfissional: String,
    val orientacaoUsoMedicamento: String? = null,
    val tipoFrequencia: TipoFrequenciaDbEnum? = null,
    val repeticaoDose: Int,
    val quantidadeTotalDose: Int,
    val intervaloHorasEntreDoses: Int? = null,
    val turno: Int? = null,
    val unidadePeriodo: String? = null,
    val intervaloEntreDoses: Int? = null,
    val viaAdministracao: AplicacaoMedicamentoRndsEnum,
    val unidadeMedidaFornecimento: String,
    val unidadeMedidaDose: String,
    val quantidadeDose: String? = null,
    val quantidadeDoseTarde: String? = null,
    val quantidadeDoseManha: String? = null,
    val quantidadeDoseNoite: String? = null,
    val quantidadeDispensadaAtendimento: Int,
    val quantidadeDuracaoTratamento: Int? = null,
    val unidadeMedidaTempoDuracao: String? = null,
    val dataInicioTratamento: OffsetDateTime,
    val dataFimTratamento: OffsetDateTime? = null,
    val codigoUnicoSistemaOrigem: String,
    val codigoCatmatMedicamento: String?,
    val codigoObmMedicamento: String? = null,
    val posologia: String,
    val registradoManualmente: Boolean,
    val principioAtivo: String,
    val concentracao: String?,
    val tipoReceita: TipoReceita,
    val formaFarmaceutica: String,
    val usoContinuo: Boolean? = null,
    val doseUnica: Boolean? = null
)
