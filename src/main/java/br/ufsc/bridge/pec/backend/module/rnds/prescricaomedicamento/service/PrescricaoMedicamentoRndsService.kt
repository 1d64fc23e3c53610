/*
 * Builds and queues the medication prescription records that a professional's attendance sends to
 * the RNDS. enviarRndsPrescricaoMedicamento first checks whether RNDS is enabled for the
 * municipality. If it is, salvarEnvioRndsPrescricaoMedicamento loads the prescription data, takes
 * the medication requests from the observation attendance when there is one or from the individual
 * attendance otherwise, and splits them into REPM and RPM groups. Each non-empty group is
 * converted by its own strategy converter, serialized to JSON bytes and saved as a send record.
 * Depending on the pilot signer flag, the record is then put at the start of the send queue.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.service

import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.service.AtendimentoObservacaoService
import br.ufsc.bridge.pec.backend.module.rnds.command.EnvioRndsSave
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.command.MedicationRequestRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.command.PrescricaoMedicamentoRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.converter.repm.PrescricaoMedicamentoRepmStrategyConverter
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.converter.rpm.PrescricaoMedicamentoRpmStrategyConverter
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.MedicationRequestRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.PrescricaoMedicamentoRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.rac.utils.RndsRepmUtils
import br.ufsc.bridge.pec.backend.module.rnds.service.RndsEnvioQueue
import br.ufsc.bridge.pec.backend.module.rnds.service.RndsService
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import br.ufsc.bridge.pec.model.enums.TipoRegistroRndsEnum

import com.fasterxml.jackson.databind.ObjectMapper

import org.springframework.boot.info.BuildProperties
import org.springframework.stereotype.Service

@Service
class PrescricaoMedicamentoRndsService(
    private val rndsService: RndsService,
    private val prescricaoMedicamentoRpmStrategyConverter: PrescricaoMedicamentoRpmStrategyConverter,
    private val prescricaoMedicamentoRndsQuery: PrescricaoMedicamentoRndsQuery,
    private val prescricaoMedicamentoRepmStrategyConverter: PrescricaoMedicamentoRepmStrategyConverter,
    private val medicationRequestRndsQuery: MedicationRequestRndsQuery,
    private val atendimentoObservacaoService: AtendimentoObservacaoService,
    private val envioRndsSave: EnvioRndsSave,
    private val envioQueue: RndsEnvioQueue,
    private val mapper: ObjectMapper,
    private val buildProperties: BuildProperties,
    private val flags: Flags
) {

    fun enviarRndsPrescricaoMedicamento(coUnicoAtendProf: String, municipioId: Long) {
        // When RNDS is not enabled for the municipality, nothing is loaded, saved or queued.
        isTrue(rndsService.isRndsHabilitado(municipioId)) {
            salvarEnvioRndsPrescricaoMedicamento(coUnicoAtendProf, municipioId)
        }
    }

    /**
     * This method is public on its own, so a caller can save and queue without the enabled check
     * done above.
     */
    fun salvarEnvioRndsPrescricaoMedicamento(coUnicoAtendProf: String, municipioId: Long) {
        val prescricaoMedicamentoRndsDto = prescricaoMedicamentoRndsQuery.execute(coUnicoAtendProf)

        // A non-null observation attendance makes loadMedicationRequests use the observation query
        // instead of the individual one.
        val atendimentoObs = atendimentoObservacaoService.getAtendimentoObservacaoByAtendProfId(
            prescricaoMedicamentoRndsDto.idAtendProf
        )

        val identificacao = prescricaoMedicamentoRndsDto.identificacaoCidadao

        // Without a citizen identification the whole send is skipped, which also keeps the !!
        // calls in loadMedicationRequests from throwing on this path.
        identificacao?.also {
            val medicationRequests: List<MedicationRequestRndsDto>? = loadMedicationRequests(
                prescricaoMedicamentoRndsDto,
                atendimentoObs
            )

            // The split depends on flags; each of the two lists is handled on its own below, and
            // an empty list produces no record.
            val (medicationRequestsRepm, medicationRequestsRpm) = RndsRepmUtils.separarMedicationRequestsPorRepmRpm(
                medicationRequests,
                flags
            )

            if (medicationRequestsRpm.isNotEmpty()) {
                // The copy keeps the shared header fields but carries only the RPM requests, so
                // the REPM branch below still starts from the unfiltered DTO.
                val prescricaoMedicamentoRndsRpmDto =
                    prescricaoMedicamentoRndsDto.copy(medicationRequests = medicationRequestsRpm)
                val prepmStrategyConvert =
                    prescricaoMedicamentoRpmStrategyConverter.convert(prescricaoMedicamentoRndsRpmDto)

                val envio = envioRndsSave.execute(
                    coUnicoAtendProf = coUnicoAtendProf,
                    idAtendProf = prescricaoMedicamentoRndsDto.idAtendProf,
                    tipoRegistro = TipoRegistroRndsEnum.PRESCRICAO_MEDICAMENTO,
                    statusEnvio = StatusEnvioRndsEnum.NAO_ENVIADO,
                    isRpm = true, // envio de RPM
                    idMunicipio = municipioId,
                    cnsProfissional = prescricaoMedicamentoRndsDto.cnsProfissional,
                    json = mapper.writeValueAsBytes(prepmStrategyConvert),
                    versao = buildProperties.version
                )

                // In this branch the RPM record is always saved as NAO_ENVIADO and put at the
                // front of the queue, ahead of the REPM record handled next.
                envioQueue.addToStart(envio)
            }

            if (medicationRequestsRepm.isNotEmpty()) {
                val prescricaoMedicamentoRndsRepmDto =
                    prescricaoMedicamentoRndsDto.copy(medicationRequests = medicationRequestsRepm)

                val prescricaoMedicamentoStrategyConvert =
                    prescricaoMedicamentoRepmStrategyConverter.convert(prescricaoMedicamentoRndsRepmDto)

                val envio = envioRndsSave.execute(
                    coUnicoAtendProf = coUnicoAtendProf,
                    idAtendProf = prescricaoMedicamentoRndsDto.idAtendProf,
                    tipoRegistro = TipoRegistroRndsEnum.PRESCRICAO_MEDICAMENTO,
                    statusEnvio = isTrue(flags.pilotoAssinadorRepmEnabled()) {
                        StatusEnvioRndsEnum.AGUARDANDO_ASSINATURA
                    } ?: StatusEnvioRndsEnum.NAO_ENVIADO,
                    isRpm = isTrue(flags.pilotoAssinadorRepmEnabled()) { false } ?: true, // envio de REPM
                    idMunicipio = municipioId,
                    cnsProfissional = prescricaoMedicamentoRndsDto.cnsProfissional,
                    json = mapper.writeValueAsBytes(prescricaoMedicamentoStrategyConvert),
                    versao = buildProperties.version
                )
                // The record is queued only when the pilot is off; records waiting for signature
                // stay saved but are not placed in the queue.
                isFalse(flags.pilotoAssinadorRepmEnabled()) {
                    envioQueue.addToStart(envio)
                }
            }
        }
    }

    // Busca pelo atendimento de observação quando existir; caso contrário, pelo atendimento individual
    internal fun loadMedicationRequests(
        prescricaoMedicamentoRndsDto: PrescricaoMedicamentoRndsDto,
        atendObs: AtendimentoObservacao?
    ) = atendObs.notNull {
        // Precondition: identificacaoCidadao must be non-null or the !! throws. Here the
        // observation id takes the place of the attendance code as the lookup key.
        medicationRequestRndsQuery.executeAtendObs(
            it.id,
            prescricaoMedicamentoRndsDto.identificacaoCidadao!!,
            prescricaoMedicamentoRndsDto.dataAtendimento,
            prescricaoMedicamentoRndsDto.cnesUnidadeSaude
        )
    } ?: run {
        // Reached when atendObs is null; queries by the professional attendance code, using the
        // same citizen, date and CNES filters as the observation query.
        medicationRequestRndsQuery.executeAtendIndividual(
            prescricaoMedicamentoRndsDto.coUnicoAtendProf,
            prescricaoMedicamentoRndsDto.identificacaoCidadao!!,
            prescricaoMedicamentoRndsDto.dataAtendimento,
            prescricaoMedicamentoRndsDto.cnesUnidadeSaude
        )
    }
}
