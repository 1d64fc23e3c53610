/*
 * Builds a digitally signed medical certificate for an attendance and returns the String result of
 * the create command. It first gathers the signing professional's and the citizen's signature data
 * from AssinaturaDigitalService into one request DTO. It then renders the certificate PDF in
 * digital mode. Finally it passes the DTO and the PDF together to AtestadoDigitalCreateCommand, so
 * both lookups and the rendering must succeed before anything is created.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.model.AssinaturaDigitalCreateRequestDto
import br.ufsc.bridge.pec.backend.module.atendimento.assinaturadigital.service.AssinaturaDigitalService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.command.AtestadoDigitalCreateCommand
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.model.AtestadoRecenteImpressaoInput
import br.ufsc.bridge.pec.backend.util.isTrue

import org.springframework.stereotype.Service

@Service
class GerarAtestadoDigitalService(
    private val assinaturaDigitalService: AssinaturaDigitalService,
    private val atestadoPdfGenerator: AtestadoPdfGenerator,
    private val atestadoDigitalCreateCommand: AtestadoDigitalCreateCommand,
    private val flags: Flags,
) {

    fun execute(input: AtestadoRecenteImpressaoInput, userPrincipal: UserPrincipal): String {
        // The attendance start date is the professional's start timestamp converted to a
        // LocalDate, and it is only worked out through isTrue on the PILOTO_PRESCRICAO_CONTROLADA
        // flag check.
        val dataInicioAtendimento =
            flags.isEnabled(FlagPath.PILOTO_PRESCRICAO_CONTROLADA)
                .isTrue {
                    DateUtils.asLocalDate(input.atendimentoProfissionalIniciadoEm)
                }
        // The issuer is looked up from the logged-in user with the document kind "atestado", and
        // the citizen comes from the attendance id.
        val assinaturaDigitalCreateRequestDto =
            AssinaturaDigitalCreateRequestDto(
                emissor =
                    assinaturaDigitalService.getAssinaturaDigitalEmissorDto(
                        userPrincipal,
                        "atestado",
                    ),
                cidadao =
                    assinaturaDigitalService
                        .getCidadaoAssinaturaDigitalByAtendimentoId(input.atendimentoId),
                dataInicioAtendimento = dataInicioAtendimento,
            )

        // isDigital = true asks the generator for the digital variant of the recent certificate,
        // built from the same input and user as the signature request.
        val pdfAtestado =
            atestadoPdfGenerator.gerarAtestadoRecente(input, userPrincipal, isDigital = true)

        // The request DTO and the PDF go together so the command can handle signing and storage,
        // and its String result is returned unchanged.
        return atestadoDigitalCreateCommand.execute(
            assinaturaDigitalCreateRequestDto,
            pdfAtestado,
        )
    }
}
