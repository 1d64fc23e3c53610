/*
 * Converts a referral guide (GuiaEncaminhamento) into an EncaminhamentoIntegracaoResponseDto. The
 * mapped toTarget copies only the id and leaves every other field to afterMapping. afterMapping
 * loads the professional attendance, its lotacao, the prontuario, the citizen, the professional,
 * the CBO, the CID-10 and the regulation through injected services, then passes each through an
 * injected mapper or converter. Dependencies arrive through @Autowired setters, so they stay null
 * on an instance that Spring did not wire.
 */
package br.ufsc.bridge.pec.backend.module.integracao.v1.converter;

import br.gov.bradebex.esus.enums.ClassificacaoPrioridadeCuidadoDbEnum;
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.GuiaEncaminhamento;
import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService;
import br.ufsc.bridge.pec.backend.module.cbo.service.CboService;
import br.ufsc.bridge.pec.backend.module.cid10.service.Cid10Service;
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService;
import br.ufsc.bridge.pec.backend.module.integracao.common.converter.IntegracaoRegulacaoAtendimentoProfissionalConverter;
import br.ufsc.bridge.pec.backend.module.integracao.common.converter.IntegracaoRegulacaoRegulacaoResponseDtoConverter;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.EncaminhamentoIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.CboIntegracaoResponseDtoMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.Cid10IntegracaoResponseDtoMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.CidadaoIntegracaoResponseDtoMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.ProfissionalIntegracaoResponseDtoMapper;
import br.ufsc.bridge.pec.backend.module.lotacao.service.LotacaoService;
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService;
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService;
import br.ufsc.bridge.pec.backend.module.regulacao.service.RegulacaoService;

import org.jsoup.Jsoup;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * It is an abstract class rather than an interface so that it can hold the injected services and
 * the afterMapping hook; the concrete subclass is registered as a Spring component.
 */
@Mapper(componentModel = "spring")
public abstract class V1IntegracaoRegulacaoEncaminhamentoConverter implements DataMapper<GuiaEncaminhamento, EncaminhamentoIntegracaoResponseDto> {

    /**
     * These services reload full entities from the ids carried on the referral and its
     * associations.
     */
    protected CidadaoService cidadaoService;
    protected ProntuarioService prontuarioService;
    protected LotacaoService lotacaoService;
    protected AtendimentoProfissionalService atendimentoProfissionalService;
    protected ProfissionalService profissionalService;
    protected Cid10Service cid10Service;
    protected CboService cboService;
    protected RegulacaoService regulacaoService;

    /**
     * These converters and mappers turn the loaded entities into the nested DTOs of the response.
     */
    protected IntegracaoRegulacaoAtendimentoProfissionalConverter atendimentoProfissionalConverter;
    protected IntegracaoRegulacaoRegulacaoResponseDtoConverter regulacaoConverter;
    protected ProfissionalIntegracaoResponseDtoMapper profissionalMapper;
    protected CidadaoIntegracaoResponseDtoMapper cidadaoMapper;
    protected CboIntegracaoResponseDtoMapper cboMapper;
    protected Cid10IntegracaoResponseDtoMapper cid10Mapper;

    @Autowired
    public void setCidadaoService(CidadaoService cidadaoService) {
        this.cidadaoService = cidadaoService;
    }

    @Autowired
    public void setProntuarioService(ProntuarioService prontuarioService) {
        this.prontuarioService = prontuarioService;
    }

    @Autowired
    public void setLotacaoService(LotacaoService lotacaoService) {
        this.lotacaoService = lotacaoService;
    }

    @Autowired
    public void setAtendimentoProfissionalService(AtendimentoProfissionalService atendimentoProfissionalService) {
        this.atendimentoProfissionalService = atendimentoProfissionalService;
    }

    @Autowired
    public void setProfissionalService(ProfissionalService profissionalService) {
        this.profissionalService = profissionalService;
    }


    @Autowired
    public void setCid10Service(Cid10Service cid10Service) {
        this.cid10Service = cid10Service;
    }

    @Autowired
    public void setCboService(CboService cboService) {
        this.cboService = cboService;
    }

    @Autowired
    public void setAtendimentoProfissionalConverter(IntegracaoRegulacaoAtendimentoProfissionalConverter atendimentoProfissionalConverter) {
        this.atendimentoProfissionalConverter = atendimentoProfissionalConverter;
    }

    @Autowired
    public void setRegulacaoConverter(IntegracaoRegulacaoRegulacaoResponseDtoConverter regulacaoConverter) {
        this.regulacaoConverter = regulacaoConverter;
    }

    @Autowired
    public void setRegulacaoService(RegulacaoService regulacaoService) {
        this.regulacaoService = regulacaoService;
    }

    @Autowired
    public void setProfissionalMapper(ProfissionalIntegracaoResponseDtoMapper profissionalMapper) {
        this.profissionalMapper = profissionalMapper;
    }

    @Autowired
    public void setCidadaoMapper(CidadaoIntegracaoResponseDtoMapper cidadaoMapper) {
        this.cidadaoMapper = cidadaoMapper;
    }

    @Autowired
    public void setCboMapper(CboIntegracaoResponseDtoMapper cboMapper) {
        this.cboMapper = cboMapper;
    }

    @Autowired
    public void setCid10Mapper(Cid10IntegracaoResponseDtoMapper cid10Mapper) {
        this.cid10Mapper = cid10Mapper;
    }

    /**
     * MapStruct calls this once the DTO is built, passing the result and the source, and it fills
     * the nine targets that the mapping ignores. Every lookup dereferences the referral without a
     * null check, so the referral must have its attendance, prontuario, priority classification,
     * CBO, CID-10 and id set.
     */
    @AfterMapping
    public void afterMapping(@MappingTarget EncaminhamentoIntegracaoResponseDto dto, GuiaEncaminhamento encaminhamento) {
        // Order matters here. The attendance loads first because the lotacao id comes from it, and
        // the lotacao then supplies the professional id used in the profissional lookup.
        final var atendimentoProfissional = atendimentoProfissionalService.getById(encaminhamento.getAtendimentoProfissional().getId());
        final var lotacao = lotacaoService.getLotacao(atendimentoProfissional.getLotacao().getId());
        // The prontuario is reloaded by id so that its citizen id can be read for the citizen
        // lookup.
        final var prontuario = prontuarioService.getProntuarioById(encaminhamento.getProntuario().getId());


        dto.setAtendimento(atendimentoProfissionalConverter.toTarget(atendimentoProfissional));
        // The risk classification comes from the enum's getById lookup, keyed by the priority
        // classification's id.
        dto.setClassificacaoRisco(ClassificacaoPrioridadeCuidadoDbEnum.getById(encaminhamento.getClassificacaoPrioridade().getId()));
        dto.setCidadao(cidadaoMapper.toTarget(cidadaoService.load(prontuario.getCidadao().getId())));
        dto.setProfissional(profissionalMapper.toTarget(profissionalService.getProfissionalById(lotacao.getProfissionalId())));
        // The CBO id goes to the service as a long through longValue, and the CID-10 id is boxed
        // with Long.valueOf, before each service lookup.
        dto.setCbo(cboMapper.toTarget(cboService.getCboById(encaminhamento.getCbo().getId().longValue())));
        dto.setCid10(cid10Mapper.toTarget(cid10Service.getCid10ById(Long.valueOf(encaminhamento.getCid10().getId()))));
        // criadoEm is the attendance's start date-time converted with toInstant, so the DTO
        // reports when the attendance began.
        dto.setCriadoEm(atendimentoProfissional.getDataHorarioInicio().toInstant());
        // Jsoup parses the stored discussion as HTML, and text() keeps only its visible text, so
        // "<p>Dor <b>aguda</b></p>" becomes "Dor aguda".
        dto.setDiscussao(Jsoup.parse(encaminhamento.getDiscussao()).text());
        // The regulation is found through the referral's own id and then converted by the
        // regulation converter.
        dto.setRegulacao(regulacaoConverter.toTarget(regulacaoService.getRegulacaoByGuiaEncaminhamentoId(encaminhamento.getId().longValue())));
    }

    /**
     * Each of these targets is ignored so that the mapped part leaves it alone and afterMapping
     * sets it; without the ignore, MapStruct would try to fill it from a same-named property of
     * GuiaEncaminhamento.
     */
    @Mappings({
            @Mapping(target = "atendimento", ignore = true),
            @Mapping(target = "cidadao", ignore = true),
            @Mapping(target = "profissional", ignore = true),
            @Mapping(target = "cbo", ignore = true),
            @Mapping(target = "cid10", ignore = true),
            @Mapping(target = "criadoEm", ignore = true),
            @Mapping(target = "classificacaoRisco", ignore = true),
            @Mapping(target = "discussao", ignore = true),
            @Mapping(target = "regulacao", ignore = true)
    })
    @Override
    public abstract EncaminhamentoIntegracaoResponseDto toTarget(GuiaEncaminhamento encaminhamento);
}
