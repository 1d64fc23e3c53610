package br.ufsc.bridge.pec.model.procedimento;

public enum ProcedimentoSubGrupoEnum {

;
}
