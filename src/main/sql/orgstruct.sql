-- Schema and first rows of the organization structure database (MariaDB / MySQL).
-- Load it into an empty database: mysql -u orgstruct -porgstruct orgstruct < src/main/sql/orgstruct.sql
-- Loading it again drops every table and starts over.

DROP TABLE IF EXISTS t_organization;
CREATE TABLE t_organization (
  oid BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  oname VARCHAR(255),
  lead VARCHAR(255),
  ofunction VARCHAR(255),
  fax VARCHAR(255),
  oemail VARCHAR(255),
  tel VARCHAR(255),
  onote TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_org_org;
CREATE TABLE t_org_org (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  upid BIGINT NOT NULL,
  downid BIGINT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_org_user;
CREATE TABLE t_org_user (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  oid BIGINT NOT NULL,
  userid BIGINT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_org_info_his;
CREATE TABLE t_org_info_his (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  oid BIGINT,
  upoidnew BIGINT,
  modifydate VARCHAR(255),
  modifyflag VARCHAR(255),
  modifymanagername VARCHAR(255),
  onameold VARCHAR(255),
  onamenew VARCHAR(255),
  leadold VARCHAR(255),
  leadnew VARCHAR(255),
  ofunctionold VARCHAR(255),
  ofunctionnew VARCHAR(255),
  faxold VARCHAR(255),
  faxnew VARCHAR(255),
  oemailold VARCHAR(255),
  oemailnew VARCHAR(255),
  telold VARCHAR(255),
  telnew VARCHAR(255),
  onoteold TEXT,
  onotenew TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_role;
CREATE TABLE t_role (
  rid BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  rname VARCHAR(255),
  rfunction VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_role_role;
CREATE TABLE t_role_role (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uproleid BIGINT NOT NULL,
  downroleid BIGINT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_role_user;
CREATE TABLE t_role_user (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  rid BIGINT NOT NULL,
  userid BIGINT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_user_level;
CREATE TABLE t_user_level (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  levelname VARCHAR(255),
  levelnumber BIGINT,
  levelnote VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_usertable;
CREATE TABLE t_usertable (
  userid BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  username VARCHAR(255),
  userpassword VARCHAR(255) COLLATE utf8mb4_bin,
  uname VARCHAR(255),
  sex VARCHAR(255),
  birthday VARCHAR(255),
  age VARCHAR(255),
  photo VARCHAR(255),
  npla VARCHAR(255),
  nation VARCHAR(255),
  marry VARCHAR(255),
  health VARCHAR(255),
  edu VARCHAR(255),
  byschool VARCHAR(255),
  bydate VARCHAR(255),
  subject VARCHAR(255),
  id VARCHAR(255),
  phone VARCHAR(255),
  mtel VARCHAR(255),
  bp VARCHAR(255),
  email VARCHAR(255),
  msn VARCHAR(255),
  address VARCHAR(255),
  postcode VARCHAR(255),
  comdate VARCHAR(255),
  transdate VARCHAR(255),
  bio TEXT,
  unote TEXT,
  levelnumber BIGINT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_manager;
CREATE TABLE t_manager (
  mngid BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mngname VARCHAR(255),
  mngpassword VARCHAR(255) COLLATE utf8mb4_bin,
  mngnote TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_manager_org;
CREATE TABLE t_manager_org (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  mngid BIGINT NOT NULL,
  oid BIGINT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_log_opt;
CREATE TABLE t_log_opt (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  oprate VARCHAR(255),
  oprater VARCHAR(255),
  optime VARCHAR(255),
  subsystem VARCHAR(255),
  part VARCHAR(255)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The root organization, and the first manager (admin / admin) who manages it. Its password is
-- stored as CheckLogin.closePassword gives it: the Base64 of the text, ending in a line break.
INSERT INTO t_organization (oid, oname) VALUES (1, 'Head Office');
INSERT INTO t_manager (mngid, mngname, mngpassword, mngnote) VALUES (1, 'admin', 'YWRtaW4=\n', 'first manager');
INSERT INTO t_manager_org (mngid, oid) VALUES (1, 1);
