/*
 * Converts an exam request record (ExameRequisitado) into the integration response DTO in two
 * stages. The abstract toTarget copies only the fields not marked as ignored. afterMapping then
 * fills the seven ignored fields: it loads the related attendance, medical record, staff
 * assignment and exam request by the ids held in the source, and turns each into its DTO part with
 * a dedicated converter or mapper. Every service and mapper comes in through a setter, so all of
 * them must be set before any conversion runs.
 */
package br.ufsc.bridge.pec.backend.module.integracao.v1.converter;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.gov.bradebex.esus.model.res.exame.ExameRequisitado;
import br.gov.bradebex.esus.model.res.exame.RequisicaoExame;
import br.ufsc.bridge.mapper.DataMapper;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService;
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService;
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.ExameService;
import br.ufsc.bridge.pec.backend.module.integracao.common.converter.IntegracaoRegulacaoAtendimentoProfissionalConverter;
import br.ufsc.bridge.pec.backend.module.integracao.common.converter.IntegracaoRegulacaoRegulacaoResponseDtoConverter;
import br.ufsc.bridge.pec.backend.module.integracao.common.converter.IntegracaoRegulacaoSolicitacaoExameConverter;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.CidadaoIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.ExameSolicitadoIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.dto.ProfissionalIntegracaoResponseDto;
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.CidadaoIntegracaoResponseDtoMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.ProcedimentoIntegracaoResponseDtoMapper;
import br.ufsc.bridge.pec.backend.module.integracao.common.mapper.ProfissionalIntegracaoResponseDtoMapper;
import br.ufsc.bridge.pec.backend.module.lotacao.service.LotacaoService;
import br.ufsc.bridge.pec.backend.module.procedimento.service.ProcedimentoService;
import br.ufsc.bridge.pec.backend.module.profissional.service.ProfissionalService;
import br.ufsc.bridge.pec.backend.module.prontuario.service.ProntuarioService;
import br.ufsc.bridge.pec.backend.module.regulacao.service.RegulacaoService;
import br.ufsc.bridge.pec.backend.module.unidadesaude.service.UnidadeSaudeService;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;

import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.springframework.beans.factory.annotation.Autowired;

@Mapper(componentModel = "spring")
public abstract class V1IntegracaoRegulacaoExameSolicitadoConverter
    implements DataMapper<ExameRequisitado, ExameSolicitadoIntegracaoResponseDto> {

  /**
   * Protected so that the concrete subclass, through afterMapping, reads the same collaborators; a
   * field stays null until its setter is called.
   */
  protected CidadaoService cidadaoService;
  protected ProntuarioService prontuarioService;
  protected LotacaoService lotacaoService;
  protected ExameService exameService;
  protected AtendimentoProfissionalService atendimentoProfissionalService;
  protected ProfissionalService profissionalService;
  protected ProcedimentoService procedimentoService;
  protected UnidadeSaudeService unidadeSaudeService;
  protected RegulacaoService regulacaoService;
  protected ProfissionalIntegracaoResponseDtoMapper profissionalMapper;
  protected CidadaoIntegracaoResponseDtoMapper cidadaoMapper;
  protected ProcedimentoIntegracaoResponseDtoMapper procedimentoMapper;
  protected IntegracaoRegulacaoAtendimentoProfissionalConverter atendimentoProfissionalConverter;
  protected IntegracaoRegulacaoSolicitacaoExameConverter solicitacaoExameConverter;
  protected IntegracaoRegulacaoRegulacaoResponseDtoConverter regulacaoConverter;

  /**
   * Each setter only stores the injected bean; the lookups in afterMapping rely on these fields
   * being set.
   */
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
  public void setExameService(ExameService exameService) {
    this.exameService = exameService;
  }

  @Autowired
  public void setAtendimentoProfissionalService(
      AtendimentoProfissionalService atendimentoProfissionalService) {
    this.atendimentoProfissionalService = atendimentoProfissionalService;
  }

  @Autowired
  public void setProfissionalService(ProfissionalService profissionalService) {
    this.profissionalService = profissionalService;
  }

  @Autowired
  public void setProcedimentoService(ProcedimentoService procedimentoService) {
    this.procedimentoService = procedimentoService;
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
  public void setProcedimentoMapper(ProcedimentoIntegracaoResponseDtoMapper procedimentoMapper) {
    this.procedimentoMapper = procedimentoMapper;
  }

  @Autowired
  public void setAtendimentoProfissionalConverter(
      IntegracaoRegulacaoAtendimentoProfissionalConverter atendimentoProfissionalConverter) {
    this.atendimentoProfissionalConverter = atendimentoProfissionalConverter;
  }

  @Autowired
  public void setSolicitacaoExameConverter(
      IntegracaoRegulacaoSolicitacaoExameConverter solicitacaoExameConverter) {
    this.solicitacaoExameConverter = solicitacaoExameConverter;
  }

  @Autowired
  public void setRegulacaoConverter(
      IntegracaoRegulacaoRegulacaoResponseDtoConverter regulacaoConverter) {
    this.regulacaoConverter = regulacaoConverter;
  }

  /**
   * Runs once the basic fields are copied into dto. There are no null checks, so a missing
   * association on the source or on a loaded record throws a NullPointerException and stops the
   * whole conversion.
   */
  @AfterMapping
  public void afterMapping(
      @MappingTarget ExameSolicitadoIntegracaoResponseDto dto, ExameRequisitado exameSolicitado) {

    AtendimentoProfissional atendimentoProfissional =
        atendimentoProfissionalService.getById(
            exameSolicitado.getAtendimentoProfissionalSolicitacao().getId());
    Prontuario prontuario =
        prontuarioService.getProntuarioById(exameSolicitado.getProntuario().getId());
    // Must follow the attendance lookup, because the staff assignment id is read from the loaded
    // attendance and not from the exam.
    Lotacao lotacao = lotacaoService.getLotacao(atendimentoProfissional.getLotacao().getId());
    RequisicaoExame solicitacaoExame =
        exameService.getSolicitacaoExameById(exameSolicitado.getRequisicaoExame().getId());

    dto.setAtendimento(atendimentoProfissionalConverter.toTarget(atendimentoProfissional));

    // The citizen is reached through the medical record: the record is loaded first, then its
    // citizen id goes to cidadaoService.load.
    dto.setCidadao(
        cidadaoMapper.toTarget(cidadaoService.load(prontuario.getCidadao().getId()))
    );

    // The professional is the one bound to the requesting attendance's staff assignment, found
    // through the lotacao loaded above.
    dto.setProfissional(
        profissionalMapper.toTarget(
            profissionalService.getProfissionalById(
                lotacao.getProfissional().getId()))
    );

    // The procedure is loaded again by the id on the exam and then mapped, so the DTO reflects
    // what the service returns and not the source object.
    dto.setProcedimento(
        procedimentoMapper.toTarget(
            procedimentoService.getProcedimentoById(
                exameSolicitado.getProcedimento().getId())));

    dto.setSolicitacao(solicitacaoExameConverter.toTarget(solicitacaoExame));
    // criadoEm is the date of the parent exam request, converted to an Instant, and not a date
    // held on the exam itself.
    dto.setCriadoEm(DateUtils.asInstant(solicitacaoExame.getData()));
    // The regulation is looked up by the exam's own id, so a regulation is found for each
    // requested exam separately.
    dto.setRegulacao(regulacaoConverter.toTarget(regulacaoService.getRegulacaoByExameSolicitadoId(
        exameSolicitado.getId())));
  }

  /**
   * The ignored targets are exactly the seven fields set in afterMapping. A new DTO field must
   * either be mapped here or be ignored here and then set in afterMapping.
   */
  @Override
  @Mappings(
      {
          @Mapping(target = "criadoEm", ignore = true),
          @Mapping(target = "atendimento", ignore = true),
          @Mapping(target = "cidadao", ignore = true),
          @Mapping(target = "profissional", ignore = true),
          @Mapping(target = "procedimento", ignore = true),
          @Mapping(target = "solicitacao", ignore = true),
          @Mapping(target = "regulacao", ignore = true)
      }
  )
  public abstract ExameSolicitadoIntegracaoResponseDto toTarget(ExameRequisitado exameSolicitado);
}
