/*
 * Handles two GraphQL mutations that change a municipality's scheduling defaults: the agenda hours
 * configuration and the default appointment duration. Each call resolves the caller from the
 * GraphQL environment and requires the configurarAgendaPadrao resource. It then validates and
 * throws on failure before any write, and takes the municipality id from the caller's current
 * access rather than from the request. Writes go through ConfiguracaoHorariosMunicipioSave; only
 * the hours mutation reads back through ConfiguracaoHorariosMunicipioLoad.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.municipal.configuracaohorarios;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.agenda.command.municipio.ConfiguracaoHorariosMunicipioLoad;
import br.ufsc.bridge.pec.backend.module.agenda.command.municipio.ConfiguracaoHorariosMunicipioSave;
import br.ufsc.bridge.pec.backend.module.agenda.validator.lotacao.ConfiguracaoHorariosAgendaInputValidator;
import br.ufsc.bridge.pec.backend.module.agenda.validator.municipio.ConfiguracaoDuracaoAtendimentoPadraoMunicipioInputValidator;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.ConfiguracaoAgendaMunicipalDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.ConfiguracaoAgendaMunicipalInput;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.DuracaoAtendimentoPadraoMunicipioDto;
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.DuracaoAtendimentoPadraoMunicipioInput;
import br.ufsc.bridge.pec.backend.security.AuthContext;

import graphql.kickstart.tools.GraphQLMutationResolver;
import graphql.schema.DataFetchingEnvironment;

import org.springframework.stereotype.Component;

@Component
public class ConfiguracaoHorariosMunicipioMutationResolver implements GraphQLMutationResolver {

    private final ConfiguracaoHorariosAgendaInputValidator horariosAgendaInputValidator;
    private final ConfiguracaoDuracaoAtendimentoPadraoMunicipioInputValidator duracaoAtendimentoPadraoMunicipioInputValidator;

    private final ConfiguracaoHorariosMunicipioSave configuracaoHorariosMunicipioSave;
    private final ConfiguracaoHorariosMunicipioLoad configuracaoHorariosMunicipioLoad;

    /**
     * Returns the configuration as loaded after saving, not the input echoed back.
     */
    public ConfiguracaoAgendaMunicipalDto salvarConfiguracaoHorariosMunicipio(ConfiguracaoAgendaMunicipalInput inputDto,
                                                                              DataFetchingEnvironment env) {

        var authContext = AuthContext.from(env);
        // Access is checked before validation, so a caller without the resource gets an access
        // error rather than validation messages.
        authContext.checkAccess(Resources.configuracaoMunicipal.configurarAgendaPadrao);

        // Only the nested hours input is validated; other fields of inputDto are not checked here.
        horariosAgendaInputValidator.validate(inputDto.getConfiguracaoHorarioAgendaInput()).throwIfInvalid();

        var municipioId = authContext.getPrincipal().getAcesso().getMunicipioId();

        // Overwrites any id the client sent, so the save always targets the caller's own
        // municipality.
        inputDto.setId(municipioId);

        configuracaoHorariosMunicipioSave.saveConfiguracoesAgendaMunicipio(inputDto);

        return configuracaoHorariosMunicipioLoad.loadConfiguracaoHorariosMunicipio(municipioId);
    }

    public DuracaoAtendimentoPadraoMunicipioDto alterarDuracaoPadraoAtendimento(DuracaoAtendimentoPadraoMunicipioInput duracaoAtendimentoPadraoMunicipioInput,
                                                                                DataFetchingEnvironment env) {

        var authContext = AuthContext.from(env);
        authContext.checkAccess(Resources.configuracaoMunicipal.configurarAgendaPadrao);

        // Unlike the hours mutation, this validates the whole input object.
        duracaoAtendimentoPadraoMunicipioInputValidator.validate(duracaoAtendimentoPadraoMunicipioInput).throwIfInvalid();

        var municipioId = authContext.getPrincipal().getAcesso().getMunicipioId();

        // Only the duration value and the caller's municipality are passed on; nothing in the
        // input identifies the municipality.
        configuracaoHorariosMunicipioSave.saveDuracaoAtendimento(duracaoAtendimentoPadraoMunicipioInput.getDuracaoAtendimentoPadraoMunicipio(), municipioId);

        // Built from the submitted value, not re-read from storage, so the response mirrors what
        // was sent.
        return new DuracaoAtendimentoPadraoMunicipioDto(duracaoAtendimentoPadraoMunicipioInput.getDuracaoAtendimentoPadraoMunicipio());
    }

    public ConfiguracaoHorariosMunicipioMutationResolver(final ConfiguracaoHorariosAgendaInputValidator horariosAgendaInputValidator,
                                                         final ConfiguracaoDuracaoAtendimentoPadraoMunicipioInputValidator duracaoAtendimentoPadraoMunicipioInputValidator,
                                                         final ConfiguracaoHorariosMunicipioSave configuracaoHorariosMunicipioSave,
                                                         final ConfiguracaoHorariosMunicipioLoad configuracaoHorariosMunicipioLoad) {
        this.horariosAgendaInputValidator = horariosAgendaInputValidator;
        this.duracaoAtendimentoPadraoMunicipioInputValidator = duracaoAtendimentoPadraoMunicipioInputValidator;
        this.configuracaoHorariosMunicipioSave = configuracaoHorariosMunicipioSave;
        this.configuracaoHorariosMunicipioLoad = configuracaoHorariosMunicipioLoad;
    }
}
