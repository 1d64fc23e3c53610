package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator
